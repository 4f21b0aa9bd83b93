package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaRenavam.class</p>
 */
public interface ICapturaRenavam extends IDevices
{
	/**
	 * Recupera o valor do atributo renavam.
	 * 
	 * @return o String contido na variável renavam.
	 */
	String getRenavam();

	/**
	 * Atribui o valor do atributo renavam.
	 * 
	 * @param renavam será atribuída a variável renavam.
	 */
	void setRenavam(String renavam);
}
