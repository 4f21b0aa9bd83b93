/*
 * Checks whether the split of a payment across several payment forms must be given to the API TEF
 * input. It returns FILLED when that input already holds a value. When the integration input has a
 * non-empty list, it serializes that list into the input and returns SUCESS; otherwise it returns
 * NOT_REQUIRED.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.integracao.parser.FormaPagamentoValorParser;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicValidaMultiplasFormasPagamento {

    public static final String SUCESS = "SUCESS";
    public static final String NOT_REQUIRED = "NOT_REQUIRED";
    public static final String FILLED = "FILLED";

    public String execute(Process dados) throws ExcecaoNaoLocal {
        EntradaApiTefC apiTefController =  Contexto.getContexto().getEntradaApiTefC();
        EntradaCTFClientCtrl entradaCtrl = Contexto.getContexto().getEntradaIntegracao();

        if(apiTefController.getFormasPagamentoValor() != null) {
            return FILLED;
        } else if (entradaCtrl != null && entradaCtrl.getFormasPagamentoValor() != null && entradaCtrl.getFormasPagamentoValor().size() > 0){
            apiTefController.setFormasPagamentoValor(FormaPagamentoValorParser.serializa(entradaCtrl.getFormasPagamentoValor()));
            return SUCESS;
        } else {
            return NOT_REQUIRED;
        }
    }
}
