/*
 * Adds no methods; it joins a mutable transaction value with digital-credit value lookup and
 * carrier capture.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ICapturaValorCreditoDigital extends IDevices, IIntegracao, IValorTransacaoMutable, IConsultaValoresCreditoDigital, ICapturaOperadoraTelefoniaCreditoDigital{

}
