/*
 * Copies the original terminal code from the integration input into EntradaApiTefC when its
 * control flag is set and a value is present. The value is accepted only if it is exactly 12
 * characters long. Any other length records ERRO_5389 and returns ERROR_AC. With no supplied value
 * the step returns SUCCESS_BLANK and changes nothing.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicCapturaCodigoTerminalOriginal {

	public static final String SUCCESS = "SUCCESS";
	public static final String SUCCESS_BLANK = "SUCCESS_BLANK";
	public static final String ERROR_AC = "ERROR_AC";

	public String execute(Process dados) {
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		if (entradaIntegracao != null && entradaIntegracao.isCodigoTerminalOriginalCtrl()
				&& entradaIntegracao.getCodigoTerminalOriginal() != null) {

			// Exactly 12 characters are required, e.g. an 11-character value falls through to the
			// error below.
			if (entradaIntegracao.getCodigoTerminalOriginal().length() == 12) {
				Contexto.getContexto().getEntradaApiTefC()
						.setCodigoTerminalOriginal(entradaIntegracao.getCodigoTerminalOriginal());

				return SUCCESS;
			}

			Contexto.getContexto().setErroIntegracao(
					new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5389, "CODIGO TERMINAL ORIGINAL INVALIDO"));

			return ERROR_AC;
		}

		// A missing input, an unset flag or a null value all end here with no error recorded.
		return SUCCESS_BLANK;

	}

}
