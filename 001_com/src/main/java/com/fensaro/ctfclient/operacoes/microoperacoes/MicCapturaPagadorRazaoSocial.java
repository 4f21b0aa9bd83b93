/*
 * Asks for the payer's company name on the device and stores the typed text in the context's
 * EntradaApiTefC. It does nothing when a name is already present (FILLED) or when the output does
 * not request one (NOT_REQUIRED).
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

public class MicCapturaPagadorRazaoSocial{
	
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String USER_CANCEL 	= "USER_CANCEL";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal { 
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		
		// The filled check runs before the requirement check, so a name passed in is kept even
		// when capture is not requested.
		if(entrada.getPagadorRazaoSocial() != null){
			return FILLED;
		}
		
		if(!saida.isCapturaPagadorRazaoSocial()){
			return NOT_REQUIRED;
		}
			
		String valor = null;
		ControladorPerifericos periferico = dados.getPerifericos();
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPPAGRAZSOC_TITLE));
		
		// The result is cast to EventoTeclado, so the capture is expected to return a keyboard
		// event.
		EventoTeclado eventoTeclado = (EventoTeclado)periferico.capturaDado(displayModel, ConstantesApiAc.CAP_PAGADOR_RAZAO_SOCIAL);
		// The VOLTA finishing key cancels and leaves the name null, so a later run prompts again.
		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			return USER_CANCEL;
		}
		// The read string may hold text before what was typed, and only the typed tail is kept.
		// For "ABCDEF" with 3 typed, inicioDigitado is 3 and the value is "DEF".
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		valor = eventoTeclado.getStringLida().substring(inicioDigitado);

		// An empty entry is stored as an empty string, which counts as filled next time because
		// only null is checked.
		entrada.setPagadorRazaoSocial(valor);
		return SUCCESS;
	}
}
