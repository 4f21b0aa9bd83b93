package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada da Operacao.
 * 
 * 
 * 
 */
public interface IOperacao {

	/**
	 * Plain int operation code; this interface defines no allowed values.
	 */
	void setOperacao(int operacao);

	int getOperacao();

}
