/*
 * Captures the authorization code of the transaction to cancel, unless the shared API input
 * already holds one, in which case FILLED is returned without prompting.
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

public class MicCapturaAutorizacaoCancelamento {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_CODIGO = "INVALID_CODIGO";

	public String execute(Process dado) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		if (entradaApiTefC.getCodigoAutorizacao() != null) {
			return FILLED;
		}

		ControladorPerifericos perifericos = dado.getPerifericos();

		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPAUTCAN_TITLE));

		// A single prompt is shown; unlike the agency and bank steps there is no retry loop, so an
		// empty entry ends the step.
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel,
				ConstantesApiAc.CAP_CODIGO_APROVACAO, true,7, true);

		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USER_CANCEL;
		}

		// Typed characters sit at the end of the read string, so the substring from length minus
		// typed count keeps only them.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		String codigoAutorizacao = eventoTeclado.getStringLida().substring(inicioDigitado);
		// An empty code returns INVALID_CODIGO and leaves the input code null, so running the step
		// again prompts again.
		if (codigoAutorizacao.equals("")) {
			return INVALID_CODIGO;
		}

		// The code is stored as typed, without trimming.
		entradaApiTefC.setCodigoAutorizacao(codigoAutorizacao);

		return SUCESS;
	}
}
