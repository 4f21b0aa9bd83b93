package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface para o Nsu da Autorizacao.
 * 
 * 
 * 
 */
public interface INsuAutorizacao extends IDevices, ISaidaApiTef, IIntegracao {

	/**
	 * Kept as String, unlike INsuTransacao, which holds its NSU as int.
	 */
	void setNsuAutorizacao(String nsuAutorizacao);

	String getNsuAutorizacao();

}
