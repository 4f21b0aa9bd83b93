/*
 * Exposes a single read-only boolean, isPossuiChaveContingencia, and no setter.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IChaveContingencia {

	public boolean isPossuiChaveContingencia();
}
