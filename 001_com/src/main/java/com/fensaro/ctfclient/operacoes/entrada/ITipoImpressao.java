package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface para determinar como sera imprimido o comprovante.
 */
public interface ITipoImpressao {

    /**
     * Envio do ultimo comprovante.
     */
    static final int ULTIMO_COMPROVANTE = 0;

    /**
     * Envia comprovante especifico.
     */
    static final int COMPROVANTE_ESPECIFICO = 1;

}
