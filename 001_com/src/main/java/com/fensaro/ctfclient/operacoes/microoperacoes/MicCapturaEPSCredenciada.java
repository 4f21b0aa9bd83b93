/*
 * Captures the accredited EPS number for a manual technical write-off and stores it in the
 * context's write-off data. If that data already holds a value, the prompt is skipped and FILLED
 * is returned. Otherwise the keyboard capture runs once: the VOLTA key returns USER_CANCEL, and
 * any other finish stores the typed text and returns SUCESS. Nothing is checked about the length
 * or content of what was typed.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaEPSCredenciada {

	public static final String SUCESS		= "SUCESS";
	public static final String USER_CANCEL	= "USER_CANCEL";
	public static final String FILLED 	= "FILLED";

	public MicCapturaEPSCredenciada() {

	}

	public String execute( com.fensaro.ctfclient.operacoes.Process dados ) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter	= InternacionalizacaoUtil.getInstance();

		ControladorPerifericos perifericos	= dados.getPerifericos();
		DadosBaixaTecnicaManual dadosBaixaTecnicaManual = Contexto.getContexto().getBaixaTecnicaManual();

		// Any non-null value, even an empty string, counts as already captured, so later runs of
		// the same flow skip the prompt.
		if(dadosBaixaTecnicaManual.getEPSCredenciada() != null) {
			return FILLED;
		}

		LayoutDisplay displayModel = new LayoutDisplay( inter.getMessage(MessageEnum.CAPEPSCRE_TITLE) );

		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado( displayModel, ConstantesApiAc.CAP_ESP_CREDENCIADA,0,true,1,true);

		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora()) ) {
			return USER_CANCEL;
		}

		// Read length minus typed count is where typing starts, so only the typed tail is kept. An
		// empty entry stores an empty string.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		String numEPSCredenciada = eventoTeclado.getStringLida().substring(inicioDigitado);

		dadosBaixaTecnicaManual.setEPSCredenciada(numEPSCredenciada);

		return SUCESS;
	}

}
