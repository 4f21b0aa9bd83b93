/*
 * Exposes a documento string getter and setter, and extends no other interface.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDocumento {

	String getDocumento();

	void setDocumento(String documento);
}
