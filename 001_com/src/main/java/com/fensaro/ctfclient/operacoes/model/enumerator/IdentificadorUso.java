/*
 * Lists codes for the purpose a key serves. Each code's numeric id is exposed through
 * EnumWithValue, so EnumIdUtil.fromValue can resolve text such as "2" to PAGAMENTO_FATURA.
 */
package com.fensaro.ctfclient.operacoes.model.enumerator;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;

public enum IdentificadorUso implements EnumWithValue<Integer> {

    USO_GERAL(0, "Uso Geral"),
    MAC_VALOR(1, "MAC Valor"),
    PAGAMENTO_FATURA(2, "Pagamento de Fatura");

    private final int id;
    private final String descricao;

    IdentificadorUso(int id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public int id() {
        return id;
    }

    public String descricao() {
        return descricao;
    }

    @Override
    public Integer getValue() {
        return id;
    }

    @Override
    public boolean hasValueDefault() {
        // No constant is a default, so fromValue returns null for any unknown code.
        return false;
    }
}
