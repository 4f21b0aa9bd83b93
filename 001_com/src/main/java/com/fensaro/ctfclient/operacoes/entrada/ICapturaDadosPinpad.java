package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaDadosPinpad.class</p>
 * <p><b>Description: </b>Captura dados informados no PINPAD.</p>
 */
public interface ICapturaDadosPinpad extends IProcess, IDevices, IIntegracao, ISaidaApiTef, IEntradaApiTef
{

	/**
	 * Atribui o valor do atributo dadoCapturado.
	 * 
	 * @param dadoCapturado será o valor do dado capturado.
	 */
	void setDadoCapturado(String dadoCapturado);

	/**
	 * Recupera o valor do atributo dadoCapturado.
	 * 
	 * @return o String do dado capturado.
	 */
	String getDadoCapturado();
}
