/*
 * Gets the original terminal number for the current operation and stores it in the shared API
 * input. A number already present returns FILLED, and when the API output does not ask for it the
 * method returns NOT_REQUIRED. In every other case it keeps prompting until the user types at
 * least one non-blank character (SUCCESS) or presses VOLTA (USER_CANCEL).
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
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaNumeroTerminalOriginal extends MicAbstractBase {
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
		
	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		
		// The input check comes first, so a preset number is kept even when the output flag asks
		// for capture.
		if( !StringUtil.isEmpty( entrada.getNumeroTerminalOriginal() ) ){
			return MicCapturaNumeroTerminalOriginal.FILLED;
		} else if( !saida.isCapturaNumeroTerminalOriginal() ){
			return MicCapturaNumeroTerminalOriginal.NOT_REQUIRED;
		}
		
		String valor = null;
		ControladorPerifericos periferico = dados.getPerifericos();
		
		int caracteresDigitados = 0;
		
		// The loop repeats until the trimmed input has at least one character. A blank entry or
		// one of spaces only shows the same title again.
		while(caracteresDigitados == 0 ){
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNUMTERORI_TITLE));
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel, ConstantesApiAc.CAP_NUM_TERMINAL_ORIGINAL);
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return MicCapturaNumeroTerminalOriginal.USER_CANCEL;				
			}
			// As in the other captures, only the trailing getNumCaracteresDigitados characters of
			// the read string count as typed. They are trimmed before their length is checked.
			int inicioDigitado = eventoTeclado.getStringLida().length()
					- eventoTeclado.getNumCaracteresDigitados();
			
			valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim(); 			
			caracteresDigitados = valor.length();			
		}
		
		// The value is stored without leading or trailing spaces because of the trim above.
		entrada.setNumeroTerminalOriginal( valor );
		
		logger.debug(String.format("Entrada valida de numero de terminal original = %s", valor));
		
		return MicCapturaNumeroTerminalOriginal.SUCCESS;
	}
}
