package com.fensaro.ctfclient.operacoes.entrada;

import java.util.List;

/**
 * Interface de entrada para a lista de pagamento contas.
 * 
 */
public interface IPagamentoContas {

    /**
     * Raw List of bill payments; the element type is not checked by the compiler.
     */
    List getListPagamentoConta();

    void setListPagamentoConta(List listPagamentoConta);

}
