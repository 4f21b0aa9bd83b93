/*
 * Adds a String PDV user code to the integration and device contracts.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IUsuarioPdv extends IIntegracao, IDevices{
	public String getCodigoUsuarioPdv();
	public void setCodigoUsuarioPdv(String codigoUsuarioPdv);
}
