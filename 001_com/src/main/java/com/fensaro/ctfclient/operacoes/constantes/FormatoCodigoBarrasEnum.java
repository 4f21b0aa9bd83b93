/*
 * Maps barcode format integer ids to constants that carry a description and a flag saying whether
 * code validation applies. Lookup by id goes through a stream over values(), and any unmatched id
 * falls back to INEXISTENTE. The flag defaults to true unless a constant passes false explicitly.
 */
package com.fensaro.ctfclient.operacoes.constantes;

import java.util.Arrays;

public enum FormatoCodigoBarrasEnum {
    CNAB_DIGITADO(1, "Cnab digitado"),
    GERADO_PELA_APLICACAO(2, "Gerado pela aplicacao", false),
    CNAB_LIDO(3, "Formato CNAB lido"),
    PROPRIETARIO_DIGITADO(4, "Formato proprietario digitado", false),
    PROPRIETARIO_LIDO(5, "Formato proprietario lido", false),
    INEXISTENTE(0, "Não existente");
    private final int id;
    private final String descricao;
    private final boolean validacaoCodigoHabilitada;

    /**
     * Delegates with validation enabled, so CNAB_DIGITADO, CNAB_LIDO and INEXISTENTE report true
     * from isValidacaoCodHabilitada.
     */
    FormatoCodigoBarrasEnum(final int id,
                            final String descricao) {
        this(id, descricao, true);
    }

    FormatoCodigoBarrasEnum(final int id,
                            final String descricao,
                            final boolean validacaoCodigoHabilitada) {
        this.id = id;
        this.descricao = descricao;
        this.validacaoCodigoHabilitada = validacaoCodigoHabilitada;
    }

    public int getId() {
        return this.id;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public boolean isValidacaoCodHabilitada() {
        return this.validacaoCodigoHabilitada;
    }

    /**
     * Scans all constants linearly; ids are unique, so findFirst finds at most one match. An id of
     * 9 matches nothing and yields INEXISTENTE, the same result as passing 0.
     */
    public static FormatoCodigoBarrasEnum getObterEnumPorChave(final int id) {
        return Arrays.stream(FormatoCodigoBarrasEnum.values())
                .filter(ccbpe -> ccbpe.getId() == id)
                .findFirst()
                .orElse(FormatoCodigoBarrasEnum.INEXISTENTE);
    }
}
