/*
 * Fills the client code in EntradaApiTefC, where 0 means unset. An existing non-zero code returns
 * FILLED, integration input copies its code when its control flag is on, and multi-terminal
 * integration returns SUCCESS_BLANK with the code left at 0. Otherwise the keyboard is read. Blank
 * typed input restarts execute, which rechecks all of these before prompting again.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCodigoCliente {

	public static final String SUCCESS = "SUCCESS";
	public static final String SUCCESS_BLANK = "SUCCESS_BLANK";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// Verifica se o código de cliente já foi preenchido
		if (entradaApiTefC.getCodigoCliente() != 0) {
			return FILLED;
		}

		// Integration input with neither the client-code flag nor multi-terminal set falls through
		// to keyboard capture.
		if (entradaIntegracao != null) {

			if (entradaIntegracao.isCodigoClienteCtrl()) {
				entradaApiTefC.setCodigoCliente(entradaIntegracao.getCodigoCliente());

				return SUCCESS;
			} else if (entradaIntegracao.isMultiTerminal()) {

				return SUCCESS_BLANK;
			}

		}

		// Recursos
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		String valor = null;

		// Captura código de cliente via periférico
		ControladorPerifericos periferico = dados.getPerifericos();

		// Preparando o evento
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODCLI_TITLE));
		EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel,
		    ConstantesApiAc.CAP_CODIGO_CLIENTE);

		// Agora o usuario pode desistir de dar um Código de Cliente
		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			return USER_CANCEL;
		}

		// Lendo Código de Cliente digitado:
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		valor = eventoTeclado.getStringLida().substring(inicioDigitado);
		// Trimming removes surrounding spaces so they neither count as content nor reach
		// Integer.parseInt, which throws NumberFormatException for non-digit text or values beyond
		// the int range, such as 2147483648.
		valor = valor.trim();
		// Trimmed blank input calls execute again instead of looping, so each blank entry adds one
		// level of recursion before the next prompt.
		if (valor.isEmpty()) {
			return execute(dados);
		}

		// Setando os dados no modelo:
		entradaApiTefC.setCodigoCliente(Integer.parseInt(valor));

		return SUCCESS;

	}
}
