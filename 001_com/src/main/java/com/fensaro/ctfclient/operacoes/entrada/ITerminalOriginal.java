/*
 * Stores the original terminal code string, with device and integration access.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ITerminalOriginal extends IDevices, IIntegracao {

	void setCodigoTerminalOriginal(String codigoTerminalOriginal);

	String getCodigoTerminalOriginal();

}
