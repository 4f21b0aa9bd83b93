/*
 * Holds a bairro string through a getter and setter, alongside IDevices and IIntegracao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosBairro extends IDevices, IIntegracao {
	void setBairro(final String bairro);

	String getBairro();
}
