package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Representa a entrada de dados para bloco.
 * 
 * <p><b>Title: </b>IBloco.class</p>
 */
public interface IBloco
{

	/**
	 * Atribui valor ao número do bloco.
	 * 
	 * @param numeroBloco é o número do bloco do boleto.
	 */
	void setNumeroBloco(int numeroBloco);

	/**
	 * Obtem o número do bloco do boleto
	 * 
	 * @return o número do bloco do boleto
	 */
	int getNumeroBloco();
}
