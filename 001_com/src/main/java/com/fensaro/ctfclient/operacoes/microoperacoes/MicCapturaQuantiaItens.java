/*
 * Prompts for the number of items on the point-of-sale keypad and stores it as an int in the TEF
 * API input, unless a positive quantity is already there.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Captura a quantidade de itens do pdv.
 */
public class MicCapturaQuantiaItens {

	// CONSTANTES =====================================================================================================
	public static String SUCCESS = "SUCCESS";
	public static String FILLED = "FILLED";
	public static String USER_CANCEL = "USER_CANCEL";
	
	// MÉTODOS ========================================================================================================
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		
		// Only a positive value counts as filled; 0 or a negative value leads to the prompt again.
		if(entrada.getQuantiaItens() > 0){
			return FILLED;
		}
		
		String valor = null;
		ControladorPerifericos periferico = dados.getPerifericos();
		
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPQUAITE_TITLE));
		EventoTeclado eventoTeclado = (EventoTeclado)periferico.capturaDado(displayModel, ConstantesApiAc.CAP_QUANTIA_ITENS);


		// Only VOLTA cancels; any other finalizing key goes on to parse the input.
		if(eventoTeclado.getTeclaFinalizadora().equals("VOLTA")){
			return USER_CANCEL;
		}
		
		// The read string can be longer than what was typed, so only the last
		// getNumCaracteresDigitados characters are kept. For example, 6 characters read with 2
		// typed gives a start index of 4.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		
		valor =  eventoTeclado.getStringLida().substring(inicioDigitado);	
		
		// parseInt throws NumberFormatException if the kept text is empty or not numeric.
		entrada.setQuantiaItens(Integer.parseInt(valor));
		
		return SUCCESS;
	}
}
