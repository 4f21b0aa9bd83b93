/*
 * Copies the three sub-seller values from entradaIntegracao into the EntradaApiTefC held by
 * contexto, returning SUCCESS, or returns UNNECESSARY without copying when any value is absent.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

public class MicValidaSplitSaleApp extends MicAbstractBase {
    public static final String SUCCESS = "SUCCESS";
    public static final String UNNECESSARY = "UNNECESSARY";

    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        // One null or empty value among the three skips the whole step, so a partial set is never
        // copied.
        if(isSplitSaleMissing()){
            logger.debug("Sem informações de split sale.");
            return UNNECESSARY;
        }

        // The fetched object is changed in place rather than replaced in contexto.
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        entradaApiTefC.setSubSellerId(entradaIntegracao.getSubSellerId());
        entradaApiTefC.setCpfCnpjSubSeller(entradaIntegracao.getCpfCnpjSubSeller());
        entradaApiTefC.setTransactionIdSubSeller(entradaIntegracao.getTransactionIdSubSeller());

        return SUCCESS;
    }

    /**
     * Each value is null-checked before isEmpty, so a null never throws; an empty sub-seller id
     * with the other two set still yields true.
     */
    private boolean isSplitSaleMissing() {
        return entradaIntegracao.getSubSellerId() == null || entradaIntegracao.getSubSellerId().isEmpty() ||
                entradaIntegracao.getCpfCnpjSubSeller() == null || entradaIntegracao.getCpfCnpjSubSeller().isEmpty() ||
                entradaIntegracao.getTransactionIdSubSeller() == null || entradaIntegracao.getTransactionIdSubSeller().isEmpty();
    }
}
