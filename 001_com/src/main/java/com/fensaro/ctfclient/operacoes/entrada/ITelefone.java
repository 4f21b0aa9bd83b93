/*
 * Plain setter and getter for a telephone string, without device access.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ITelefone {

	void setTelefone(String telefone);

	String getTelefone();

}
