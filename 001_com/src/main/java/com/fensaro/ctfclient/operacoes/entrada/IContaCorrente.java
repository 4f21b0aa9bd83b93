/*
 * Adds a read-write long account number to device access and Cmc7 capture.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IContaCorrente extends IDevices, ICapturaCmc7  {

	public long getContaCorrente();
	public void setContaCorrente(long cc);
	
}
