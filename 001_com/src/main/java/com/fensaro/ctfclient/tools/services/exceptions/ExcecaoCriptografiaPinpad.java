package com.fensaro.ctfclient.tools.services.exceptions;

import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;

/**
 * Local exception that always carries an integration error code, read back through
 * getCodigoErroIntegracao.
 */
public class ExcecaoCriptografiaPinpad extends ExcecaoLocal {

    public ExcecaoCriptografiaPinpad(String codigo, String complemento, String detalhe,
            CodigoErroIntegracaoEnum codigoErroIntegracao) {
        super(codigo, complemento, detalhe, codigoErroIntegracao);
    }

}
