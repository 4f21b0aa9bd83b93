/*
 * Shows a timed message from the API output on the pinpad, plus the operator display lines when
 * there are any. It then blocks the calling thread for the delay set in the context. The returned
 * string tells the caller whether both the message and the delay were present.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.builder.LayoutDisplayBuilder;

/**
 * 
 * Micro operacao para exibir no display um determinado tempo
 *
 *
 */
public class MicExibeDisplayTemporizado extends MicAbstractBase {

	/**
	 * Returned when either the timed message or the delay is missing, in which case nothing is
	 * shown.
	 */
	public static final String ERROR = "ERROR";
	public static final String SUCCESS = "SUCCESS";

	/* (non-Javadoc)
	 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicAbstractBase#execute(com.fensaro.ctfclient.operacoes.Process)
	 */
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		ContextoCTFClient contexto = Contexto.getContexto();
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		logger.debug("saidaTemDisplayTemporizado={}, delay={}", saidaApiTefC.getDisplayTemporizado() != null, contexto.getDelayMensagemTemporizada());
		
		// Both values are required, since the message is what gets shown and the delay is how long
		// to wait.
		if (saidaApiTefC.getDisplayTemporizado() != null && contexto.getDelayMensagemTemporizada() != null) {
			
			// The operator display is written only when it has at least one line.
			if (saidaApiTefC.getDisplayCTF().length > 0) {
	            LayoutDisplay layoutDisplayOperador = new LayoutDisplayBuilder().linhas(saidaApiTefC.getDisplayCTF()).build();
	            dados.getPerifericos().imprimeDisplay(layoutDisplayOperador);
			}
			
	        tryShowMessagePinpad(saidaApiTefC.getDisplayTemporizado());
	        
	        try {
	            // Sleeps for the delay in milliseconds so the message stays visible; for example,
	            // 3000 holds it for three seconds.
	            Thread.sleep(contexto.getDelayMensagemTemporizada());
	        } catch (InterruptedException e) {
	            // An interruption ends the wait early, and it is logged while SUCCESS is still
	            // returned.
	            logger.warn("Excecao durante sleep da thread: {}", e.getMessage());
	        }

			return SUCCESS;
			
		} else {
			return ERROR;
		}
	}
}
