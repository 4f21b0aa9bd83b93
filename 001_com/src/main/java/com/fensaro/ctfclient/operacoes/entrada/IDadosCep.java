/*
 * Holds a cep string alongside IDevices, IIntegracao and ISaidaApiTef.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosCep extends IDevices, IIntegracao, ISaidaApiTef {
	
	void setCep(final String cep);

	String getCep();
}
