/*
 * Adds an int operator type to the device, API input, API output and integration contracts, and
 * declares no setter for it.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IConsultaOperadoras extends IDevices, IEntradaApiTef, ISaidaApiTef, IIntegracao {

	public int getTipoOperadora();
	
}
