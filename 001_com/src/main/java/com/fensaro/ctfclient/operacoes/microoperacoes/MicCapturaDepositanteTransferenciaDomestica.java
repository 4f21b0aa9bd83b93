/*
 * Prompts the operator for the depositor document of a domestic transfer. The display title comes
 * from the localized messages, and the typed text is stored in the API entry of the current
 * context. Returns USERCANCEL when the capture ends with the VOLTA key and SUCCESS otherwise.
 * UNECESSARY and ERROR are declared but not returned here.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaDepositanteTransferenciaDomestica {

	public static final String UNECESSARY = "UNECESSARY";
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String USERCANCEL = "USERCANCEL";
	
	public MicCapturaDepositanteTransferenciaDomestica() {
	}
	
	public String execute( com.fensaro.ctfclient.operacoes.Process dados ) throws ExcecaoNaoLocal {
	
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		String valor = null;

		ControladorPerifericos periferico = dados.getPerifericos();
		
		LayoutDisplay displayModel = new LayoutDisplay( inter.getMessage( MessageEnum.CAPDEPOSITANTE_TRANSFERENCIA_DOMESTICA_TITLE ) );

		EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado( displayModel, ConstantesApiAc.CAP_DOCUMENTO_DEPOSITANTE );
		
		// VOLTA as the finishing key means the operator backed out, and nothing is written to the
		// context in that case.
		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA") ) {
			return USERCANCEL;
		} 
		// The read string can hold more than was typed, so only its last getNumCaracteresDigitados
		// characters are kept. For example, a 12-character string with 5 typed gives substring(7),
		// the last 5.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		valor = eventoTeclado.getStringLida().substring(inicioDigitado);
		Contexto.getContexto().getEntradaApiTefC().setDocumentoDepositante(valor);

		return SUCCESS;
	}
	
}
