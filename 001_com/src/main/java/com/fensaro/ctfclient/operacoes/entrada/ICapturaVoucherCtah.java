/*
 * Adds a read-write voucher code string to the device, integration and API output contracts.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ICapturaVoucherCtah extends IDevices, IIntegracao, ISaidaApiTef {

	String getCodigoVoucherCtah();
	void setCodigoVoucherCtah(String codigoVoucherCtah);
	
}
