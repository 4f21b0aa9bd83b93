package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface Geral de Tipo Pagamento
 */
public interface ITipoPagamentoDinamico {
    
    /**
     * Pagamento a ser feito em dinheiro
     */
    static final int PAGAMENTO_DINHEIRO = 1;
    
    /**
     * Pagamento a ser feito em cheque de cliente
     */
    static final int PAGAMENTO_CHEQUE = 2;
    
    /**
     * Pagamento a ser feito em cheque de banco
     */
    static final int PAGAMENTO_CHEQUE_BANCO = 3;
    
    /**
     * Pagamento a ser feito em débito
     */
    static final int PAGAMENTO_DEBITO = 4;
    
    /**
     * Pagamento a ser feito em credito
     */
    static final int PAGAMENTO_CREDITO = 5;
    
    /**
     * Pagamento a ser feito com cartao proprio da emissora
     */
    static final int PAGAMENTO_CARTAO_PROPRIO = 6;

    /**
     * One of the PAGAMENTO_* values.
     */
    int getTipoPagamento();
}
