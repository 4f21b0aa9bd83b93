/*
 * Lets a step ask through isRequisita whether a field key, such as the two constants, is
 * requested.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IRequisicaoClient {

	String INF_4ULTIMOSDIGITOS = "INF_4ULTIMOSDIGITOS";

	String INF_CODIGOSEGURANCA = "INF_CODIGOSEGURANCA";

	boolean isRequisita(String campo);
}
