/*
 * Shared string result codes; each value equals its constant name, so callers compare these exact
 * strings.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IRetornoGenerico {

	String SUCESS = "SUCESS";

	String FILLED = "FILLED";

	String USERCANCEL = "USERCANCEL";

}
