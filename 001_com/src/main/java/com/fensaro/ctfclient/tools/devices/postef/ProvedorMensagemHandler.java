/*
 * Wraps one message: the underlying provider object and its TipoMensagem, which POSTef.handler
 * reads to choose between payment and payment-response processing. Subclasses implement enviar to
 * send a Serializable reply through that provider. The message type can be changed later by
 * subclasses.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import com.fensaro.ctfclient.tools.devices.postef.model.TipoMensagem;

import java.io.Serializable;

public abstract class ProvedorMensagemHandler<Provedor> {
	
	private Provedor provider;
	protected TipoMensagem tipoMensagem;
	
	public ProvedorMensagemHandler(TipoMensagem tipoMensagem, Provedor provedor) {
		this.provider = provedor;
		this.tipoMensagem = tipoMensagem;
	}
	
	public Provedor getProvedor() {
		return provider;
	}
	
	public TipoMensagem getTipoMensagem() {
		return this.tipoMensagem;
	}
	
	protected void setTipoMensagem(TipoMensagem tipoMensagem) {
		this.tipoMensagem = tipoMensagem;
	}

	public abstract <Type extends Serializable>  void enviar(Type mensagem);
	
}
