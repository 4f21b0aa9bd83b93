/*
 * Checked exception for a transaction-file error, carrying the line number, a numeric reason, a
 * message and a campoNaoCripto code; TrataErroIntegracao reads the line and reason to pick an
 * error code.
 */
package com.fensaro.ctfclient.integracao;

/**
 * Encapsula erro de sintaxe do arquivo de transaçao.
 *
 * O motivo 1 indica erro de IO; os demais, conteudo incoerente.
 */
public class SyntaxError extends Exception {

	public static final int CAMPO_CARTAO = 1;

	public static final int CAMPO_DATA_VENCIMENTO = 2;

	public static final int CAMPO_CVV2 = 3;

	private static final long serialVersionUID = 1L;

	private int linha;

	private int motivo;

	private String motivoErro;

	private int campoNaoCripto;

	public SyntaxError (int linha, int motivo) {
		// The shorter constructors default the message to an empty string and campoNaoCripto to 0.
		this( linha, motivo, "" );
	}

	public SyntaxError (int linha, int motivo, String mensagem) {
		this( linha, motivo, mensagem, 0 );
	}

	public SyntaxError (int linha, int motivo, String mensagem, int campoNaoCripto) {
		this.linha = linha;
		this.motivo = motivo;
		this.motivoErro = mensagem;
		this.campoNaoCripto = campoNaoCripto;
	}

	@Override
	public String toString () {
		// The message is left out: new SyntaxError(2, 4) prints "Erro de sintaxe na linha 2 motivo
		// :conteudo incoerente."
		String strMotivo = motivo == 1 ? "IO ERROR" : "conteudo incoerente";

		return "Erro de sintaxe na linha " + linha + " motivo :" + strMotivo + ".";
	}

	public int getLinha () {
		return linha;
	}

	public int getMotivo () {
		return motivo;
	}

	public String getMotivoErro () {
		return motivoErro;
	}

	public int getCampoNaoCripto () {
		return campoNaoCripto;
	}

}
