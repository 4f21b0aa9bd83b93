package com.fensaro.ctfclient.apitef.model;

import java.util.Arrays;

/**
 * Each constant carries a one-character code. Codes must stay unique because fromValue returns the
 * first constant whose code matches.
 */
public enum TipoAutorizadora implements EnumWithValue<String> {

    /**
     * Vouchers e fidelidade
     */
    VOUCHER("1"),

    /**
     * Private Label
     */
    PRIVATE_LABEL("2"),

    /**
     * Vale GÃ¡s
     */
    VALE_GAS("3"),

    /**
     * Cred. Celular
     */
    CREDITO_CELULAR("4"),

    /**
     * Fuel Control (Consignados)
     */
    FUEL_CONTROL("5"),

    /**
     * Cred. PBM
     */
    CREDITO_PBM("6"),

    /**
     * Pagamento de Carnes
     */
    PAGAMENTO_CARNE("7"),

    /**
     * Recarga Cel.
     */
    RECARGA_CELULAR("8"),

    /**
     * DEBITOS
     */
    DEBITO("9"),

    /**
     * PREPAGO / PREPAID
     */
    PREPAGO("A"),

    /**
     * AUTO BANCO DE SERV / PCT SERV
     */
    AUTO("B");

    private final String value;

    private TipoAutorizadora(String value) {
        this.value = value;
    }

    /**
     * Returns null rather than throwing, both for an unknown code and for a null argument.
     */
    public static TipoAutorizadora fromValue(String value) {
        return Arrays.stream(values()).filter(tipoAutorizadora -> tipoAutorizadora.getValue().equals(value)).findFirst().orElse(null);
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * This does not return the code itself; call getValue when the code is needed.
     */
    @Override
    public String toString() {
        return "TipoAutorizadora{" +
                "value='" + value + '\'' +
                '}';
    }
}
