/*
 * Adds a flag to telephone PIN capture that records whether the phone was already confirmed.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IExibeConfirmacaoTelefone extends ICapturaTelefonePin {

	boolean isTelefoneJaConfirmado();

	void setTelefoneJaConfirmado(boolean telefoneJaConfirmado);
}
