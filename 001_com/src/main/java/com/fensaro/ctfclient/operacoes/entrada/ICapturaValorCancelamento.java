/*
 * Adds no methods; it only joins the cancellation value, transaction value, device, output,
 * cancellation data and integration contracts.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ICapturaValorCancelamento extends IValorCancelamento, IValorTransacao, IDevices, ISaidaApiTef, IDados1FCancelamento, IIntegracao {

}
