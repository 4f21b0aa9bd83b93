/*
 * Captures the beneficiary's trade name on the keypad and stores it in the request object,
 * returning a status string for the caller's flow. A value already present is kept and returns
 * FILLED. The prompt is also skipped, with NOT_REQUIRED, when the output object does not ask for
 * this field.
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

public class MicCapturaBeneficiarioNomeFantasia {

	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String USER_CANCEL = "USER_CANCEL";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		// This is checked before the requirement flag, so an existing name is kept even when
		// capture is not asked for.
		if (entrada.getBeneficiarioNomeFantasia() != null)
			return FILLED;

		if (!saida.isCapturaBeneficiarioNomeFantasia())
			return NOT_REQUIRED;

		String valor = null;
		ControladorPerifericos periferico = dados.getPerifericos();
		LayoutDisplay displayModel;
		EventoTeclado eventoTeclado;

		displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPBENNOMFAN_TITLE));

		eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel,
				ConstantesApiAc.CAP_BENEFICIARIO_NOME_FANTASIA);

		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			return USER_CANCEL;
		}

		// Only the trailing typed characters are kept. Unlike the deposit document capture, an
		// empty entry is stored as an empty string and still returns SUCCESS.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		valor = eventoTeclado.getStringLida().substring(inicioDigitado);

		entrada.setBeneficiarioNomeFantasia(valor);

		return SUCCESS;
	}

}
