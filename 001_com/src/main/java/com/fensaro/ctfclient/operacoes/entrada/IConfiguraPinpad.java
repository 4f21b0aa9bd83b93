/*
 * Adds no methods; it only bundles device access with integration data.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IConfiguraPinpad extends IDevices, IIntegracao {

}
