/*
 * Captures the issuing institution into EntradaApiTefC when the API output asks for it. A value
 * that is already present returns FILLED, and a false isCapturaInstituicaoEmissora flag returns
 * NOT_REQUIRED. Otherwise one keyboard prompt runs, and VOLTA cancels it.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * <p><b>Title:</b>MicCapturaInstituicaoEmissora</p>
 *
 * <p><b>Description:</b>Capturar a instituicao emissora.</p> 
 *
 */
public class MicCapturaInstituicaoEmissora {

	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String USER_CANCEL = "USER_CANCEL";
		
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
    	
 		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
 		
 		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
 		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
 		String valor = null;
 		
 		// The filled check runs before the requirement flag, so a preset value is reported as
 		// FILLED even when capture is not required.
 		if(entrada.getInstituicaoEmissora() != null){
 			return FILLED;
 		}
 		
 		if(saida.isCapturaInstituicaoEmissora() == false){
 			return NOT_REQUIRED;
 		}
 		
 		ControladorPerifericos periferico = dados.getPerifericos();
        
	    LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPINSFIN_TITLE));
	        
	    EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel, ConstantesApiAc.CAP_INSTITUICAO_FINANCEIRA);
			
		if(eventoTeclado.getTeclaFinalizadora().equals("VOLTA")){
			return USER_CANCEL;
		}

		// Only the trailing typed characters are kept: a read string of 10 characters with 4 typed
		// starts at index 6. If nothing was typed, the stored value is an empty string, which
		// still counts as FILLED on a later run.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		valor = eventoTeclado.getStringLida().substring(inicioDigitado);
		
		entrada.setInstituicaoEmissora(valor);
		
		return SUCCESS;
		
    }       
}
