/*
 * Lists response codes, each with a description. Each numeric id is also kept as a two-digit,
 * zero-padded string, and that string is the value reported through EnumWithValue.
 */
package br.com.minonia.model.constants;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;

public enum CodigoRespostaCTF implements EnumWithValue<String> {

    APROVADO(0, "Aprovado"),
    AUTORIZACAO_PARCIAL(1, "Aprovado com saldo restante do voucher"),
    COMPRA_E_SAQUE_APROVA_COMPRA(2, "Aprovado apenas compra(cashbak)"),
    DCC_CREDITO_E_PRE_AUTORIZACAO(3, "Habilita DCC no Crédito à vista e na Pré-autorização de Crédito"),
    DCC_CONFIRMACAO_PRE_AUTORIZACAO(4, "Habilita DCC na Confirmação de Pré-autorização de Crédito"),
    FALLBACK_LEITURA_CONTACTLESS(5, "Fallback de leitura Contactless para Chip");

    private final int id;
    private final String descricao;
    private final String codigo;

    CodigoRespostaCTF(int id, String descricao) {
        this.id = id;
        // Pads to at least two digits, so id 5 gives "05" and id 0 gives "00". An id above 99
        // would keep all its digits.
        this.codigo = String.format("%02d", id);
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getId() {
        return id;
    }

    public String getCodigo() {
        return codigo;
    }

    /**
     * Reports the padded text code, not the int id.
     */
    @Override
    public String getValue() {
        return getCodigo();
    }

    /**
     * Returns false for every constant, so no code acts as a default.
     */
    @Override
    public boolean hasValueDefault() {
        return false;
    }
}
