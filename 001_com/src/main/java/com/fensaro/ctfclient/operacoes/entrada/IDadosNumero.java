/*
 * Exposes a numero string through a getter and setter, alongside IDevices and IIntegracao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosNumero extends IDevices, IIntegracao {
	void setNumero(final String numero);

	String getNumero();
}
