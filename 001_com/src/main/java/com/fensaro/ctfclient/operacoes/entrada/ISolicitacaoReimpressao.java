package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface com as mensagens and enum para reimpressao.
 * Solicitacao da reimpressao do ultimo comprovante emitido pelo CTFClient.
 */
public interface ISolicitacaoReimpressao {

	/**
	 * Operacao de reimpressao
	 */
	static final String OPERACAO_REIMPRESSAO = "F7";
	
	/**
	 * Operacao 1F
	 */
	static final String OPERACAO_1F = "1F";
}
