/*
 * Exposes an endereco string through a getter and setter, alongside IDevices and IIntegracao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosEndereco extends IDevices, IIntegracao {
	void setEndereco(final String endereco);

	String getEndereco();
}
