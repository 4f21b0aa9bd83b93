/*
 * Exposes a cnpj string through a getter and setter, alongside IDevices and IIntegracao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosCnpj extends IDevices, IIntegracao {
	String getCnpj();

	void setCnpj(String cnpj);	
}
