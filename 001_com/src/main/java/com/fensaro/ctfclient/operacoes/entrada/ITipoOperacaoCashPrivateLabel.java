package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface poder indicar a operação.
 */
public interface ITipoOperacaoCashPrivateLabel {
	
	/**
     * Operacao CASH/PRIVATE LABEL.
     */
    static final int CASH_PRIVATE_LABEL = 1;

    /**
     * Operacao Apenas Consulta do CASH/ PRIVATE LABEL.
     */
    static final int CONSULTA_CASH_PRIVATE_LABEL = 2;



}
