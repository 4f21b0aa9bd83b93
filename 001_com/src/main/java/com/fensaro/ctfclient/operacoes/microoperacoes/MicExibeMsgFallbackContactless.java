/*
 * Shows the fallback message held in the shared context's TEF output, putting the pinpad text on
 * the pinpad when present and then passing the CTF display text to showMessageConfirmaDisplay; it
 * returns SUCCESS, or ERROR with an integration error when the context has no output.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicExibeMsgFallbackContactless extends MicAbstractBase {

	/**
	 * These two values are the outcomes derivedExecute returns.
	 */
	public static final String SUCCESS = "SUCCESS"; 
	public static final String ERROR = "ERROR"; 
	
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		
	    // With no TEF output there is nothing to show, so the step ends with ERRO_20 and the
	    // internal-error message.
	    if(saidaApiTefC == null) {
	    	this.setIntegrationError(CodigoErroIntegracaoEnum.ERRO_20, InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.MSG_ERRO_INTERNO));
		    return ERROR;
	    }
		
	    // A pinpad failure is only logged as a warning, so the screen message below is still
	    // shown.
	    try {
			if(saidaApiTefC.getMensagemDisplayPin() != null) {
			    dados.getPerifericos().getPinpad().setMsgDisplay(saidaApiTefC.getMensagemDisplayPin());
			}
		} catch (ExcecaoPerifericos e) {
			this.logger.warn("Mensagem de pinpad omitida={}", e.getMessage());
		}

		this.showMessageConfirmaDisplay(0L, saidaApiTefC.getDisplayCTF());
		
		return SUCCESS;
	}

}
