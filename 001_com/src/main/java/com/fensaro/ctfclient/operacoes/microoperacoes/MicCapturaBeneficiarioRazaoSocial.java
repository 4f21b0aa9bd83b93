/*
 * Captures the beneficiary's company name from the keypad into the request object, using the same
 * status flow as the trade name step. An existing value returns FILLED, and a disabled requirement
 * in the output object returns NOT_REQUIRED. The VOLTA key returns USER_CANCEL, and any other
 * ending stores the entry and returns SUCCESS.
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

public class MicCapturaBeneficiarioRazaoSocial {

	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String USER_CANCEL = "USER_CANCEL";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		// This runs before the requirement check, so a value already set is never prompted again,
		// whatever the output flag says.
		if (entrada.getBeneficiarioRazaoSocial() != null)
			return FILLED;

		if (!saida.isCapturaBeneficiarioRazaoSocial())
			return NOT_REQUIRED;

		String valor = null;
		ControladorPerifericos periferico = dados.getPerifericos();
		LayoutDisplay displayModel;
		EventoTeclado eventoTeclado;

		displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPBENRAZSOC_TITLE));

		eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel,
				ConstantesApiAc.CAP_BENEFICIARIO_RAZAO_SOCIAL);

		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			return USER_CANCEL;
		}

		// The typed part is the last getNumCaracteresDigitados characters of the read string, and
		// an empty entry is stored as is.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		valor = eventoTeclado.getStringLida().substring(inicioDigitado);

		entrada.setBeneficiarioRazaoSocial(valor);

		return SUCCESS;
	}

}
