/*
 * Prompts for the associate's registration number on the peripheral display and stores it in the
 * transaction data, unless a value is already present. The returned constant tells the caller
 * whether the value was already set, newly captured, or the user pressed the back key.
 */
package com.fensaro.ctfclient.operacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.entrada.ITransacoesSAA;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;

public class MicCapturaMatriculaAssociado {

	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";

	public static final String FILLED = "FILLED";

	public String execute(ITransacoesSAA dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		String valor = null;

		// Matrícula já informada: não é capturada novamente
		if (dados.getMatriculaAssociado() != null) {
			return FILLED;

		}
		else {

			ControladorPerifericos perifericos = dados.getPerifericos();
			EventoTeclado eventoTeclado;
			String stringLida = null;
			LayoutDisplay displayModel;
			int caracteresDigitados = 0;

			// Repeats the prompt until at least one character is typed, so confirming with no
			// input just shows the prompt again.
			while (caracteresDigitados < 1) {
				displayModel = new LayoutDisplay(inter
						.getMessage("CAPMATASS_TITLE"));

				eventoTeclado = (EventoTeclado) perifericos.capturaDado(
						displayModel, ConstantesApiAc.CAP_MATRICULA_ASSOCIADO);

				// Checked before the character count, so "VOLTA" cancels even after typing and
				// leaves the transaction data unchanged.
				if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
					return USER_CANCEL;
				}

				caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();

				// Keeps only the trailing typed characters. For example, a read string of length
				// 10 with 4 typed gives start index 6, which takes the last 4 characters.
				int inicioDigitado = eventoTeclado.getStringLida().length()
						- eventoTeclado.getNumCaracteresDigitados();
				stringLida = eventoTeclado.getStringLida().substring(inicioDigitado).trim();

				valor = stringLida;
			}

			dados.setMatriculaAssociado(valor);
			return SUCCESS;
		}
	}

}
