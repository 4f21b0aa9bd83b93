package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface Geral de Tipo Documento
 */
public interface ITipoDocumento {

	/**
	 * Documento eh o CNPJ
	 */
	static final int DOCUMENTO_CNPJ = 1;

	/**
	 * Documento eh o CPF
	 */
	static final int DOCUMENTO_CPF = 2;
	
	/**
	 * Documento por conta
	 */
	static final int DOCUMENTO_CONTA = 3;
}
