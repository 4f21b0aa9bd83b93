package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para a interface de numero de parcela. 
 *
 */
public interface INumeroParcela {

	/**
	 * Plain int; this contract sets no lower or upper bound.
	 */
	void setNumeroParcela(int numeroParcela);

	int getNumeroParcela();

}
