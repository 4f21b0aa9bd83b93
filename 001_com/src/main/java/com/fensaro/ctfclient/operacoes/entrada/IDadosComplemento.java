/*
 * Exposes a complemento string through a getter and setter, alongside IDevices and IIntegracao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosComplemento extends IDevices, IIntegracao {
	void setComplemento(final String complemento);

	String getComplemento();

}
