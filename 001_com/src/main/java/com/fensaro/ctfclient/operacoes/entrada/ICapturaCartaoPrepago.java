package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface responsavel por definir os meios de captura de cartao pre pago
 */
public interface ICapturaCartaoPrepago {

	/**
	 * Captura Cartao Prepago no Teclado 
	 */
	static final int CAPTURA_TECLADO = 1;

	/**
	 * Captura Cartao Prepago no Scanner
	 */
	static final int CAPTURA_SCANNER = 3;
	
	static final int CAPTURA_LEITOR_DOCUMENTOS = 3;
}
