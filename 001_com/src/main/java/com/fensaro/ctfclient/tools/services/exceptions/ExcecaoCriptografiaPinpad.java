/*
 * Exception that adds no fields or behaviour of its own; its constructor forwards the code,
 * complement, detail and integration error code straight to ExcecaoPerifericos.
 */
package com.fensaro.ctfclient.tools.services.exceptions;

import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

public class ExcecaoCriptografiaPinpad extends ExcecaoPerifericos {

    public ExcecaoCriptografiaPinpad(String codigo, String complemento, String detalhe,
            CodigoErroIntegracaoEnum codigoErroIntegracao) {
        super(codigo, complemento, detalhe, codigoErroIntegracao);
    }

}
