package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaCodigoCliente.class</p>
 * <p><b>Description: </b>Captura o código do cliente.</p>
 */
public interface ICapturaCodigoCliente extends IIntegracao, IDevices
{

	/**
	 * Atribui valor ao código do cliente.
	 * 
	 * @param codigoCliente o código do cliente
	 */
	void setCodigoCliente(int codigoCliente);

	/**
	 * Recupera o valor do atributo codigo da ICapturaCodigoCliente.
	 * 
	 * @return o int contido na variavel codigo da ICapturaCodigoCliente
	 */
	int getCodigoCliente();
}
