package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Microoperacao que exibe mensagens especificas (nao associadas a um microcodigo de resposta)
 * recebidas da automacao.
 *
 */
public class MicDisplayContextMessage {
	
	public final static String SUCCESS = "SUCCESS";
	public final static String ERROR = "ERROR";
	
	/**
	 * mensagemPinpad must be non-null. Only ExcecaoPerifericos is turned into ERROR; any other
	 * exception propagates.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoApiAc {

		MinoniaLogger logger = dados.getLoggerFactory().getLogger(CTFClientCore.class);
		
    	try {
	    	
    		// Every mensagemPinpad segment separated by "#" is padded to 16 characters, so each
    		// segment starts a new 16-column block. For example, "A#B" gives two 16-character
    		// blocks, 32 characters in total.
    		PinEMV pin = dados.getPerifericos().getPin();

    		// as mensagens recebidas na variavel "mensagemPinpad" estão separadas por "#"
    		// setando as mensagens no visor do pinpad
    		String[] mensagensPinPad = Contexto.getContexto().getMensagemPinpad().split("#");
    		String msgPinPad = "";
    		
    		for (int i = 0; i < mensagensPinPad.length; i++) {
    			msgPinPad += StringUtil.completaString(mensagensPinPad[i], 16, ' ', false);
    		}
    		
    		pin.setMsgDisplay(msgPinPad);
	    	
	    	// exibe a mensagem no display do operador caso exista
	    	String mensagemOperador = Contexto.getContexto().getMensagemOperador();
			
	    	// The operator display is updated only when an operator message exists. The pinpad is
	    	// always written.
	    	if (mensagemOperador != null) {
	    	    
				LayoutDisplay layoutDisplay = new LayoutDisplay();
				layoutDisplay.addLinha(new Linha(mensagemOperador));
				
				dados.getPerifericos().imprimeDisplay(layoutDisplay);
				
	    	}
			
	    	return SUCCESS;
    	}
    	catch (ExcecaoPerifericos e) {
    		logger.error(e.getMessage(), e);
    		
    		return ERROR;
    	}
	}
}
