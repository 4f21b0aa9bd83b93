package com.fensaro.ctfclient.operacoes.model;

/**
 * Comprovante lido do disco (CUPOMCTF.n): uma linha do arquivo por elemento, na ordem do arquivo.
 */
public class Cupom {

	private final String[] linhas;

	public Cupom(String[] linhas) {
		this.linhas = linhas;
	}

	public String[] getLinhas() {
		return linhas;
	}
}
