/*
 * Exposes a cpf string through a getter and setter, alongside IDevices and IIntegracao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosCpf extends IDevices, IIntegracao {
	void setCpf(String cpf);

	String getCpf();
}
