package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada do Objeto que devolveo Nsu de Transacao.
 * 
 * 
 * 
 */
public interface INsuTransacao extends IDevices, IIntegracao {

	/**
	 * int, so NSU values above 2147483647 cannot be held.
	 */
	int getNsuTransacao();

	void setNsuTransacao(int nsuTransacao);

}
