/*
 * Input-device event that carries a text message from a card reader. getMensagem returns the text
 * given to the constructor, while getRepresentacaoString always returns an empty string.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;

public class EventoMensagemCartaoEMV extends EventoDispositivoEntrada {

	private static final long serialVersionUID = 1L;

	private String mensagem = "";

	public EventoMensagemCartaoEMV(LeitorCartao origem, String mensagem) {
		super(origem);

		this.mensagem = mensagem;
	}

	@Override
	public String getRepresentacaoString() {

		return "";
	}

	public String getMensagem() {
		return mensagem;
	}
}
