/*
 * Adds no methods; it yields a type that can both read and replace the security code, with device
 * and integration access.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ICaputuraCodigoSeguranca extends ICodigoSegurancaMutable, ISaidaApiTef, IDevices, IIntegracao {

}
