/*
 * Groups a peripheral driver with a type string and its parameters; values are kept exactly as
 * passed, and the parameter array is shared with callers, not copied.
 */
package com.fensaro.ctfclient.apitef.model;

public class DadosPeriferico {

    DriverPeriferico driver;
    String tipo;
    String[] parametros;

    public DadosPeriferico(DriverPeriferico driverPeriferico, String tipo, String[] parametros) {
        this.driver = driverPeriferico;
        this.tipo = tipo;
        this.parametros = parametros;
    }

    public DriverPeriferico getDriver() {
        return driver;
    }

    public String getTipo() {
        return tipo;
    }

    public String[] getParametros() {
        return parametros;
    }
}
