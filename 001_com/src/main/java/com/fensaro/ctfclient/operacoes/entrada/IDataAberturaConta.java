/*
 * Holds the account opening date as a String, unlike the Date-typed date contracts in this
 * package.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDataAberturaConta extends IDevices {

	String getDataAberturaConta();

	void setDataAberturaConta(String dataAberturaConta);
}
