/*
 * Maps each API operation to its two-character code, which getValue returns.
 */
package com.fensaro.ctfclient.info.constantes;

public enum ConstantesApiCtf {
    CANCELAMENTO("31"),
    CONSULTA_PRODUTOS_BR_PREMMIA("GZ"),
    RESGATE_BR_PREMMIA("GY"),
    PAGAMENTO_DINHEIRO_BR_PREMMIA("GW"),

    CONSULTA_QR_CODE("H0"),
    CONSULTA_QR_CODE_CREDITO_AVISTA("H1"),
    CONSULTA_QR_CODE_CREDITO_LOJISTA("H2"),
    CONSULTA_QR_CODE_CREDITO_ADMINISTRADORA("H3"),
    CONSULTA_QR_CODE_DEBITO("H4"),
    /**
     * Shares the value "31" with CANCELAMENTO, so a lookup from value back to constant cannot tell
     * the two apart.
     */
    CONSULTA_QR_CODE_CANCELAMENTO("31"),

    /* PIX */
    CONSULTA_PIX("H7");

    private String value;

    ConstantesApiCtf(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
