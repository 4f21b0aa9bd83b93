package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;

/**
 * Holds four separate encryption records: password and data, each with a principal and a
 * contingencia entry. All start null, setters accept null, and this class never chooses between
 * principal and contingencia.
 */
public class TabelaCriptografia {

    private RegistroCriptografia criptografiaSenhaPrincipal;
    private RegistroCriptografia criptografiaSenhaContingencia;
    private RegistroCriptografia criptografiaDadosPrincipal;
    private RegistroCriptografia criptografiaDadosContingencia;

    public RegistroCriptografia getCriptografiaSenhaPrincipal() {
        return criptografiaSenhaPrincipal;
    }

    public void setCriptografiaSenhaPrincipal(RegistroCriptografia criptografiaSenhaPrincipal) {
        this.criptografiaSenhaPrincipal = criptografiaSenhaPrincipal;
    }

    public RegistroCriptografia getCriptografiaSenhaContingencia() {
        return criptografiaSenhaContingencia;
    }

    public void setCriptografiaSenhaContingencia(RegistroCriptografia criptografiaSenhaContingencia) {
        this.criptografiaSenhaContingencia = criptografiaSenhaContingencia;
    }

    public RegistroCriptografia getCriptografiaDadosPrincipal() {
        return criptografiaDadosPrincipal;
    }

    public void setCriptografiaDadosPrincipal(RegistroCriptografia criptografiaDadosPrincipal) {
        this.criptografiaDadosPrincipal = criptografiaDadosPrincipal;
    }

    public RegistroCriptografia getCriptografiaDadosContingencia() {
        return criptografiaDadosContingencia;
    }

    public void setCriptografiaDadosContingencia(RegistroCriptografia criptografiaDadosContingencia) {
        this.criptografiaDadosContingencia = criptografiaDadosContingencia;
    }

}
