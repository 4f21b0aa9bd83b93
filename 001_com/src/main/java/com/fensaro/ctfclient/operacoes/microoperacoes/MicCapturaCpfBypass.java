/*
 * Runs the inherited CPF capture with bypass turned on, so an empty entry confirmed with ENTRA
 * returns BYPASS and leaves the CPF null.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

public class MicCapturaCpfBypass extends MicCapturaCpf {
	
	public static final String BYPASS = "BYPASS";

	public MicCapturaCpfBypass() {
	}

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		super.setCPFBypass(true);
		return super.execute(dados);
	}
}
