/*
 * Exposes a bloco string through a getter and setter, alongside IDevices and IIntegracao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosBloco extends IDevices, IIntegracao {
	void setBloco(String bloco);

	String getBloco();
}
