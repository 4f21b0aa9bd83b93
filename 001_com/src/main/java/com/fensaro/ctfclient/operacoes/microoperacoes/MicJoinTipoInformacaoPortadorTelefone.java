/*
 * Chooses between SUCCESS_PERMITE_CPF and SUCCESS_TELEFONE from the isCapturaCPF flag of the
 * context's SaidaApiTefC. Unlike its siblings, it has no ERROR label and throws
 * IllegalArgumentException when that output is missing.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinTipoInformacaoPortadorTelefone {

	public static final String SUCCESS_TELEFONE = "SUCCESS_TELEFONE";
	public static final String SUCCESS_PERMITE_CPF = "SUCCESS_PERMITE_CPF";

	public String execute(Process dados) {
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		if (saida == null) {
			throw new IllegalArgumentException(
					"Saida nula, o join da informação do portador do telefone não pôde ser feito");
		} else {
			// A false flag, not an error, gives SUCCESS_TELEFONE.
			if (saida.isCapturaCPF()) {
				return SUCCESS_PERMITE_CPF;
			} else {
				return SUCCESS_TELEFONE;
			}
		}
	}
}
