package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografiaContingenciado;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds four separate encryption records: password and data, each with a principal and a
 * contingencia entry. All start null and setters accept null; getCriptografiaDados pairs the two
 * data records so the caller can switch to contingencia. registrosCriptografia lists every record
 * of the table in the order the CTF sent them.
 */
public class TabelaCriptografia {

    private RegistroCriptografia criptografiaSenhaPrincipal;
    private RegistroCriptografia criptografiaSenhaContingencia;
    private RegistroCriptografia criptografiaDadosPrincipal;
    private RegistroCriptografia criptografiaDadosContingencia;
    private RegistroCriptografiaContingenciado criptografiaDados;
    private final List<RegistroCriptografia> registrosCriptografia = new ArrayList<RegistroCriptografia>();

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
        this.criptografiaDados = null;
    }

    public RegistroCriptografia getCriptografiaDadosContingencia() {
        return criptografiaDadosContingencia;
    }

    public void setCriptografiaDadosContingencia(RegistroCriptografia criptografiaDadosContingencia) {
        this.criptografiaDadosContingencia = criptografiaDadosContingencia;
        this.criptografiaDados = null;
    }

    /**
     * The data records as one principal/contingencia pair, or null when the table has neither. The
     * same pair is returned until a data record changes, so a switch to contingencia is kept.
     */
    public RegistroCriptografiaContingenciado getCriptografiaDados() {
        if (criptografiaDados == null && (criptografiaDadosPrincipal != null || criptografiaDadosContingencia != null)) {
            criptografiaDados = new RegistroCriptografiaContingenciado(criptografiaDadosPrincipal, criptografiaDadosContingencia);
        }
        return criptografiaDados;
    }

    public List<RegistroCriptografia> getRegistrosCriptografia() {
        return registrosCriptografia;
    }

}
