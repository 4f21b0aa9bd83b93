package com.fensaro.ctfclient.excecoes;

/**
 * Falha ao obter a hora do sistema operacional para corrigir o fuso horario da JVM.
 */
public class ExcecaoCorrecaoHorarioVerao extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoCorrecaoHorarioVerao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoCorrecaoHorarioVerao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
