/*
 * Shows balance information returned by the host, on the pinpad and on the operator display.
 * derivedExecute returns NOT_REQUIRED for web integration, when no pinpad is found, or when the
 * output is not a return code 5 carrying a pinpad message with SALDO#VALOR. Otherwise it splits
 * the pinpad message on "#", pads each part to 16 characters and shows the joined text on the
 * pinpad. The operator then sees the first CTF display line plus a localized message, or only that
 * message. After confirmaDado returns, the pinpad prompt is put back.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Tela de exibicao de informacoes de saldo
 * 
 */

public class MicExibeInformacoesSaldo extends
		MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	
	public static final String NOT_REQUIRED = "NOT_REQUIRED"; 
	
	
	public MicExibeInformacoesSaldo(
			) {
	}
	   

	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		   
		ControladorPerifericos perifericos = dado.getPerifericos();
		
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		
		// Web integration or a missing pinpad ends here, before any message is sent.
		PinEMV pin = tryGetPin();
		
		if(config.isIntegracaoWeb() || pin == null){
			//Nao faz troca de mensagens no pinpad na integracao web ou se nao houver um pinpad
			return NOT_REQUIRED;
		}
		
		// Shows the balance only for return code 5 with a non-blank pinpad message that contains
		// SALDO#VALOR.
		if (saida.getRetorno() == 5 && !saida.getMensagemDisplayPin().trim().equals("") 
				&& saida.getMensagemDisplayPin().indexOf("SALDO#VALOR") > -1){ 
			
			// Each "#" part fills its own 16-character segment; for example, two parts give a
			// 32-character message.
			String [] mensagensPinPad = saida.getMensagemDisplayPin().split("#");
			String msgPinPad = "";
			for(int i=0 ; i<mensagensPinPad.length ; i++){
				msgPinPad += StringUtil.completaString(mensagensPinPad[i], 16, ' ', false);
			} 			 
			
			tryShowMessagePinpad(msgPinPad);
			
			LayoutDisplay displayModel = null;
			// Only the first CTF display line is kept; the second line is always the localized
			// balance message.
			if(saida.getDisplayCTF() != null && saida.getDisplayCTF().length > 0){
				String[] display = new String[2];
				display[0] = saida.getDisplayCTF()[0];
				display[1] = inter.getMessage(MessageEnum.EXIINFSAL_DISPLAY);  
				
				displayModel = new LayoutDisplay();
				for(int i=0 ; i<display.length ; i++){
					displayModel.addLinha(new Linha(display[i])); 
				} 
			}else{
				displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.EXIINFSAL_DISPLAY));
			} 
			 
			// The returned key event is ignored; the result is SUCESS whatever key ends the
			// confirmation.
			perifericos.confirmaDado(displayModel);
			
			// Restores the pinpad's regular prompt after the balance was shown.
			tryShowMessagePinpad(pin.getMsgPrompt());
			
			return SUCESS;
		}
		
		return NOT_REQUIRED;
	}

 
}
