/*
 * Stores a service string for fuel control, with process, device and output access.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IServicoFuelControl extends IProcess, IDevices, ISaidaApiTef {

	void setServicoFuelControl(String servico);

	String getServicoFuelControl();

}
