package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de Entrada que retorna o tipo de aplciacao.
 * 
 
 *
 */

public interface IParamsHabLeitorCartao extends IValorTransacao {

	/**
	 * No setter for this one; only the used application value is settable.
	 */
	int getTipoAplicacao();

	void setAplicacaoUsada(int aplicacao);

	int getAplicacaoUsada();
}
