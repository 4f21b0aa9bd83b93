/*
 * Lists the peripheral drivers, each with a lookup label, an optional fixed type, a minimum
 * parameter count and, for LEITOR_CARTAO and PINPAD, a class name; buscaPorRotulo maps a label
 * back to its constant.
 */
package com.fensaro.ctfclient.apitef.model;

public enum DriverPeriferico {
    DISPLAY_OPERADOR("display-operador", null, 2),
    DISPLAY_CLIENTE("display-cliente", null, 2),
    LEITOR_CARTAO("leitor-cartao", "PARAMS_LEITOR_CARTAO", 3, "com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler"),
    LEITOR_DOCUMENTO("leitor-documento", null, 2),
    PINPAD("pinpad", "PARAMS_PINPAD", 4, "com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad"),
    SCANNER("scanner", null, 3),
    TECLADO("teclado", null, 3);

    private final String rotulo;
    private final String nomeClasse;
    private final String tipoUnico;
    private final int numeroParametrosMinimo;

    /**
     * This form leaves nomeClasse null, so getNomeClasse returns null for the five drivers
     * declared this way.
     */
    DriverPeriferico(String rotulo, String tipoUnico, int numeroParametrosMinimo) {
        this(rotulo, tipoUnico, numeroParametrosMinimo, null);
    }

    DriverPeriferico(String rotulo, String tipoUnico, int numeroParametrosMinimo, String nomeClasse) {
        this.rotulo = rotulo;
        this.tipoUnico = tipoUnico;
        this.numeroParametrosMinimo = numeroParametrosMinimo;
        this.nomeClasse = nomeClasse;
    }

    public String getRotulo() {
        return rotulo;
    }

    /**
     * True when no fixed type is set, as for DISPLAY_OPERADOR; false for LEITOR_CARTAO and PINPAD.
     */
    public boolean temVariosTipos() {
        return tipoUnico == null;
    }

    public String getTipoUnico() {
        return tipoUnico;
    }

    public int getNumeroParametrosMinimo() {
        return numeroParametrosMinimo;
    }

    public String getNomeClasse() {
        return nomeClasse;
    }

    /**
     * Linear scan comparing labels with equals, so matching is case-sensitive; an unknown or null
     * label returns null rather than throwing.
     */
    public static DriverPeriferico buscaPorRotulo(String rotulo) {
        for (DriverPeriferico parametro : DriverPeriferico.values()) {
            if (parametro.getRotulo().equals(rotulo)) {
                return parametro;
            }
        }
        return null;

    }
}
