package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaPedido.class</p>
 * <p><b>Description: </b>Capturar o pedido.</p>
 */
public interface ICapturaPedido extends IDevices, ISaidaApiTef, IIntegracao
{

	/**
	 * Recupera o valor do atributo pedido da ICapturaPedido.
	 * 
	 * @return o String contido na variavel pedido da ICapturaPedido
	 */
	String getPedido();

	/**
	 * Atribui o valor do atributo pedido.
	 * 
	 * @param pedido será usado como receptor.
	 */
	void setPedido(String pedido);
}
