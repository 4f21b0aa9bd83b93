/*
 * Puts the PDV user code into the EntradaApiTefC held by Contexto. If the integration input marks
 * the code as controlled, the code is copied from that input. Otherwise the code is read from the
 * peripheral keyboard, but only when the terminal is not multi-terminal and the integration
 * operation is the SPC analytic query. On every other path SUCCESS is returned and the code is
 * left unset. A VOLTA key on the prompt is the only way to get USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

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

public class MicCapturaUsuarioPdv {

	/**
	 * Outcome strings returned by execute; the exact spellings are the values handed back.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		
		
		// The integration value wins over any capture, so this returns before the multi-terminal
		// flag or the operation is looked at.
		if (entradaIntegracao != null && entradaIntegracao.isCodigoUsuarioPdvCtrl()) {
			entradaApiTefC.setCodigoUsuarioPdv(entradaIntegracao.getCodigoUsuarioPdv());
			return SUCCESS;
		}

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		// Multi Terminal
		boolean multiTerminal = entradaIntegracao == null ? false : entradaIntegracao.isMultiTerminal();
		// With no integration input, multiTerminal is false but isCaptura is also false, so
		// nothing is captured and the code stays unset.
		if (!multiTerminal && isCaptura(dados)) {
			String valor = null;

			ControladorPerifericos periferico = dados.getPerifericos();
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPUSUPDV_TITLE));
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel,
					ConstantesApiAc.CAP_USUARIO_PDV);

			// VOLTA ends the step before the code is written, so any earlier value in
			// EntradaApiTefC stays.
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}
			// Keep only the trailing characters actually typed: a read of "0000123" with 3 typed
			// gives inicioDigitado 4 and the value "123".
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			// trim strips surrounding blanks from the typed part, so input made only of blanks is
			// stored as an empty string.
			valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim();

			entradaApiTefC.setCodigoUsuarioPdv(valor);
		}
		return SUCCESS;
	}

	/**
	 * True only when an integration input exists and its operation equals the key of
	 * OP_CONSULTA_ANALITICA_SPC; the dados argument is not read.
	 */
	private boolean isCaptura(com.fensaro.ctfclient.operacoes.Process dados) {

		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		if (entradaIntegracao != null
				&& entradaIntegracao.getOperacao() == OperationEnum.OP_CONSULTA_ANALITICA_SPC.getKey()) {
			return true;
		}

		return false;
	}
}
