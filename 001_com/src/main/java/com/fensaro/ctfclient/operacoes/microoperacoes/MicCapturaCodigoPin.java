/*
 * Asks on the keypad for a PIN code and stores it in the EntradaApiTefC held by Contexto. It
 * returns FILLED if a PIN is already set, and USER_CANCEL if the entry ends with VOLTA. Otherwise
 * it prompts again until at least one character is typed, then stores that value and returns
 * SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCodigoPin {
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	public String execute(Process dados) throws ExcecaoNaoLocal{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// An existing PIN is kept and no prompt is shown.
		if(entradaApiTefC.getCodigoPin()!=null){
			return FILLED;
		}
		
		String valor = null;
		int caracteresDigitados = 0;
		ControladorPerifericos periferico = dados.getPerifericos();
		// With the counter starting at zero the loop always runs at least once, and an entry
		// confirmed with nothing typed shows the prompt again.
		while (caracteresDigitados == 0){
			
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODIGO_PIN_TITLE));
			
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel, ConstantesApiAc.CAP_CODIGO_PIN);
			
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}
			
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
			// Takes the typed tail of the string read, e.g. "1234" with 4 typed starts at 0 and
			// keeps "1234".
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			valor = eventoTeclado.getStringLida().substring(inicioDigitado);
		}
		
		// Since the loop only exits with a non-zero typed count, valor has been set by the time it
		// is stored here.
		entradaApiTefC.setCodigoPin(valor);
		return SUCCESS;
	}
}
