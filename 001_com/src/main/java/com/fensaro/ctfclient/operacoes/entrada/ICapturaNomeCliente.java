package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaNomeCliente.class</p>
 * <p><b>Description: </b> Nome cliente.</p>
 */
public interface ICapturaNomeCliente extends IIntegracao, IDevices
{

	/**
	 * Atribui o valor ao atributo nomeCliente.
	 * 
	 * @param nomeCliente será usado como guarda do nome do cliente.
	 */
	void setNomeCliente(String nomeCliente);

	/**
	 * Recupera o valor do atributo nomeCliente da ICapturaNomeCliente.
	 * 
	 * @return o String contido na variavel nomeCliente da ICapturaNomeCliente.
	 */
	String getNomeCliente();

}
