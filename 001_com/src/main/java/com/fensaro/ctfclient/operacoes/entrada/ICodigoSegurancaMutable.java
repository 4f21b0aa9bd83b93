/*
 * Adds the setter, so code that holds only an ICodigoSeguranca reference cannot replace the
 * security code.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.CodigoSeguranca;

public interface ICodigoSegurancaMutable extends ICodigoSeguranca {
    void setCodigoSeguranca(CodigoSeguranca codigoSeguranca);
}
