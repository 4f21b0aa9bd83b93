/*
 * Serializable pairing of pinpad technical-closing data with a PDV code, compared by value so it
 * can be looked up in collections. Equality needs both parts to match, while the hash uses only
 * the PDV code.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;

public class DadosBaixaTecnica implements Serializable{

    private static final long serialVersionUID = 1L;

    private DadosBaixaTecnicaPinpad dadosBaixaTecnicaPinpad;

    private String codigoPDV;



    public DadosBaixaTecnica(DadosBaixaTecnicaPinpad dadosBaixaTeninaPinpad, String codigoPDV) {
        this.dadosBaixaTecnicaPinpad = dadosBaixaTeninaPinpad;
        this.codigoPDV = codigoPDV;
    }

    public String getCodigoPDV() {
        return codigoPDV;
    }

    public void setCodigoPDV(String codigoPDV) {
        this.codigoPDV = codigoPDV;
    }

    public DadosBaixaTecnicaPinpad getDadosBaixaTecnicaPinpad() {
        return dadosBaixaTecnicaPinpad;
    }

    public void setDadosBaixaTecnicaPinpad(DadosBaixaTecnicaPinpad dadosBaixaTecnicaPinpad) {
        this.dadosBaixaTecnicaPinpad = dadosBaixaTecnicaPinpad;
    }

    /**
     * Equal only when both pinpad data are non-null and equal, and the other's PDV code is
     * non-null and equal to this one's.
     */
    @Override
    public boolean equals(Object obj) {
        boolean retorno = false;
        if (obj instanceof DadosBaixaTecnica) {
            DadosBaixaTecnica baixa = (DadosBaixaTecnica) obj;
            if (baixa.getDadosBaixaTecnicaPinpad() != null
                    && getDadosBaixaTecnicaPinpad() != null
                    && baixa.getDadosBaixaTecnicaPinpad().equals(this.getDadosBaixaTecnicaPinpad())
                    && baixa.getCodigoPDV() != null
                    && baixa.getCodigoPDV().equals(this.codigoPDV)) {
                retorno = true;
            }
        }
        return retorno;
    }

    @Override
    public int hashCode() {
        // Hashing only the PDV code keeps equal objects, which always share a non-null code, on
        // the same hash. A null code hashes to 0.
        return codigoPDV == null ? 0 : codigoPDV.hashCode();
    }
}
