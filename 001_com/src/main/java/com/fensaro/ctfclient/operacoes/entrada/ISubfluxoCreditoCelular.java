package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface:
 * Indica se o fluxo está passando pelo SubFluxoCreditoCelular.
 */
public interface ISubfluxoCreditoCelular {

	boolean isSubfluxoCreditoCelular();

	/**
	 * Takes a bare boolean. True marks the credit-celular sub-flow as active.
	 */
	void setSubfluxoCreditoCelular(boolean subfluxoCreditoCelular);

}
