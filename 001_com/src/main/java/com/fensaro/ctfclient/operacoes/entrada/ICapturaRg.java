package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaRg.class</p>
 */
public interface ICapturaRg extends IIntegracao, IDevices, ISaidaApiTef
{

	/**
	 * Atribui o valor do atributo rg da ICapturaRg.
	 * 
	 * @param rg será usado como guarda do rg.
	 */
	void setRg(int rg);

	/**
	 * Recupera o valor do atributo rg da ICapturaRg.
	 * 
	 * @return o int contido na variavel rg da ICapturaRg.
	 */
	int getRg();

}
