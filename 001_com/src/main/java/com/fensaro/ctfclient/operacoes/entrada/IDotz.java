package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface Geral de Constantes da Entrada
 */
public interface IDotz {
	
	// Tipos de identificacao do cliente DOTZ
	static final int TIPO_IDENTIFICACAO_CPF = 1;
	/**
	 * Identification type values are plain ints; any other value matches neither constant.
	 */
	static final int TIPO_IDENTIFICACAO_CARTAO_DOTZ = 2;

}
