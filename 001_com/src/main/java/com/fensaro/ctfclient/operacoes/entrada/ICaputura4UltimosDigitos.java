/*
 * Adds a read-write flag that records whether the last four card digits were captured, on top of
 * mutable card data.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ICaputura4UltimosDigitos extends IDevices, IDadoCartaoMutable, ISaidaApiTef, IIntegracao {

	boolean isQuatroUltimosDigCapturados();
	
	void setQuatroUltimosDigCapturados(boolean quatroUltimosDigCapturados);
			
}
