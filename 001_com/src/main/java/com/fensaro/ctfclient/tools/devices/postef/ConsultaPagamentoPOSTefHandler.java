/*
 * Runs as a background task that looks up a payment, holding the message provider, payment record
 * and timestamp given at construction. The run method calls the subclass's handler when a payment
 * record is present, or handlerError when it is null.
 */
package com.fensaro.ctfclient.tools.devices.postef;

import com.fensaro.ctfclient.tools.devices.postef.model.RegistroPagamento;

public abstract class ConsultaPagamentoPOSTefHandler<ProvedorMensagem extends ProvedorMensagemHandler<?>> extends POSTefHandler {

	private String timeStamp;
	private ProvedorMensagem provedorMensagem;
	private RegistroPagamento registroPagamento;
	
	public ConsultaPagamentoPOSTefHandler(ProvedorMensagem provedorMensagem, RegistroPagamento registroPagamento, String timeStamp) {
		this.provedorMensagem = provedorMensagem;
		this.registroPagamento = registroPagamento;
		this.timeStamp = timeStamp;
	}
	
	public ProvedorMensagem getGerenciadorMensagem(){
		return provedorMensagem;
	}
	
	public String getTimeStamp() {
		return timeStamp;
	}
	
	public RegistroPagamento getRegistroPagamento() {
		return registroPagamento;
	}

	protected abstract void handler();
	
	protected abstract void handlerError();
	
	@Override
	public void run() {		
		// A null record passed to the constructor always routes to handlerError, so handler can
		// rely on getRegistroPagamento being non-null.
		if(getRegistroPagamento() != null) {
			handler();			
		} else {							
			handlerError();
		}		
	}
	
}
