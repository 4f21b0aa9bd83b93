/*
 * Carries a card password string, settable and readable, plus device access.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ISenhaCartao extends IDevices {

	void setSenhaCartao(String senhaCartao);

	String getSenhaCartao();

}
