/*
 * Describes a fixed-layout cryptography record. Each constant holds the offset where its field
 * starts and how many positions it spans, so a caller can cut each value out of the record by
 * position. Fields follow each other with no gaps, from offset 0 up to offset 55.
 */
package com.fensaro.ctfclient.operacoes.model.enumerator;

/**
 * Enumerator de registros da criptografia
 *
 */
public enum CampoRegistroCriptografia {

    INDICE_MASTERKEY(0, 2, "Indice da masterkey"),
    TIPO_CHAVE(2, 1, "Tipo da chave de criptografia"),
    ALGORITMO(3, 1, "Algoritmo da criptografia"),
    TAMANHO_CHAVE(4, 2, "Tamanho da chave"),
    /**
     * Length is null here because the working key fills the space between offset 6 and CHECK_VALUE
     * at 38, which is 32 positions.
     */
    WORKING_KEY(6, null, "Working key da criptografia"),
    CHECK_VALUE(38, 8, "Check value da criptografia"),
    USO_CHAVE(46, 1, "Uso de chave"),
    SLOPT_DUCKPT(47, 2, "Slopt Duckpt da criptografia"),
    CODIGO_REDE(49, 2, "Código de rede da criptografia"),
    INDICE_WORKING_KEY(51, 2, "Indice Working Key"),
    IDENTIFICADOR_USO(53, 2, "Identificador do tipo de uso da chave");

    private final int posicao;
    private final Integer tamanho;
    private final String descricao;

    CampoRegistroCriptografia(int posicao, Integer tamanho, String descricao) {
        this.posicao = posicao;
        this.tamanho = tamanho;
        this.descricao = descricao;
    }

    public int posicao() {
        return posicao;
    }

    /**
     * Unboxes the stored length, so it only yields a number for constants declared with a non-null
     * size.
     */
    public int tamanho() {
        return tamanho;
    }
}
