package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para identificar o tipo de origem da transaçao.
 * 
 */
public interface IOrigemTransacao {

	/**
	 * Read-only; IExecutaProcessTransacoesGenericas and IHabilitaLeitorCartao both include this
	 * getter.
	 */
	int getCodigoOrigemTransacao();
}
