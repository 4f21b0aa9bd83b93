package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface Status leitura cartao
 */
public interface IStatusLeituraCartao {
	
	/**
	 * Leitura do chip, tarja ou cancelada pelo usuário realizada com sucesso.
	 */
	public static final int LEITURA_OK = 0;

	/**
	 * Leitura do Chip do cartão não foi realizada e o usuário não selecionou
	 * para digitar.
	 */
	public static final int LEITURA_ERRO_CHIP = 1;

	/**
	 * Leitura da Tarja do cartão não foi realizada e o usuário não selecionou
	 * para digitar.
	 */
	public static final int LEITURA_ERRO_TARJA = 2;

	/**
	 * Leitura Chip e Tarja não foram realizadas e o usuário não selecionou para
	 * digitar.
	 */
	public static final int LEITURA_ERRO_CHIP_TARJA = 3;	
}
