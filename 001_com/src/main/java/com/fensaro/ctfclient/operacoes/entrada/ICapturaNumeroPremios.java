package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaNumeroPremios.class</p>
 * <p><b>Description: </b>Captura o número de premios.</p>
 */
public interface ICapturaNumeroPremios extends IDevices, IPremiacao
{

	/**
	 * Recupera o valor do atributo numeroPremios.
	 * 
	 * @return o inteiro contido na variavel numeroPremios
	 */
	int getNumeroPremios();

	/**
	 * Atribui o valor do atributo numeroPremios.
	 * 
	 * @param numeroPremios será usado como guarda do número de premios.
	 */
	void setNumeroPremios(int numeroPremios);
}
