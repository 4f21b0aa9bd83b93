package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada do itens impressao.
 * 
 * 
 * 
 */
public interface IOpcoesImpressao extends ICuponsTransacao, IMenuProcess,
		ISaidaApiTef {

	/**
	 * Array of option codes; its length and values are not fixed here.
	 */
	int[] getOpcoesImpressao();

	void setOpcoesImpressao(int[] opcoesImpressao);

}
