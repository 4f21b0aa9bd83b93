/*
 * Processes a payment response on a pool thread, accepting it only when the subclass's message id
 * equals the device's current payment timestamp. On a match it raises the event and clears the
 * pending payment; otherwise it logs and calls handlerTimeStampError.
 */
package com.fensaro.ctfclient.tools.devices.postef;

public abstract class RespostaPagamentoPOSTefHandler<ProvedorMensagem extends ProvedorMensagemHandler<?>> extends POSTefHandler {
	
	private ProvedorMensagem provedorMensagem;
	private POSTef<?> posTef;
	private POSTefListener posTefListener;
	
	public RespostaPagamentoPOSTefHandler(ProvedorMensagem provedorMensagem, POSTef posTef, POSTefListener posTefListener) {
		this.provedorMensagem = provedorMensagem;
		this.posTef = posTef;
		this.posTefListener = posTefListener;
	}
	
	public POSTef<?> getPosMovel() {
		return posTef;
	}
	
	public ProvedorMensagem getProvedorMensagem() {
		return this.provedorMensagem;
	}
	
	public POSTefListener getPosTefListener() {
		return posTefListener;
	}

	protected abstract void handlerTimeStampError();
	
	protected abstract void handlerEventoPOSTef();
	
	protected abstract String getMenssagemId();
	
	@Override
	public void run() {
		
		// A null id or an absent timestamp falls to the error branch; because reset nulls the
		// timestamp, a repeated response with the same id is rejected.
		if( 
			( getMenssagemId() != null && getPosMovel().getTimestampPagamento() != null ) &&
			getMenssagemId().equals(getPosMovel().getTimestampPagamento())
		) {
			handlerEventoPOSTef();			
			this.posTef.reset();			
		} else {
			log.info("timestamp invalido para finalizacao de venda: " + getMenssagemId());
			handlerTimeStampError();			
		}
		
		try {
			// Pauses the pool thread for 150 ms after either branch; an interruption only ends the
			// pause early.
			Thread.sleep(150);
		} catch (InterruptedException e) { }
		
	}

}
