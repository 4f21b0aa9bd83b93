/*
 * Gives read-only access to a CodigoSeguranca model, and ICodigoSegurancaMutable adds the setter.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.CodigoSeguranca;

public interface ICodigoSeguranca extends IDevices {
    CodigoSeguranca getCodigoSeguranca();
}
