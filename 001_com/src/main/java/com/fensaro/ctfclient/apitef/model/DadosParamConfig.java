/*
 * Pairs a label with a parameter array; the array reference is stored and returned as is, so
 * callers share one mutable array.
 */
package com.fensaro.ctfclient.apitef.model;

public class DadosParamConfig {
    String rotulo;
    String[] parametros;

    public DadosParamConfig(String rotulo, String[] parametros) {
        this.rotulo = rotulo;
        this.parametros = parametros;
    }

    public String getRotulo() {
        return rotulo;
    }

    public String[] getParametros() {
        return parametros;
    }
}
