/*
 * Lists card entry modes, each with a numeric id and a Portuguese display label.
 */
package com.fensaro.ctfclient.info.constantes;

public enum ModoEntrada {
    /**
     * INDEFINIDO uses -1, outside the 0 to 7 range of the other modes.
     */
    INDEFINIDO(-1, "Indefinido"), NAO_ESPECIFICADO(0, "Não especificado"), 
    DIGITADO(1, "Digitado"), MAGNETICO(2, "Magnético"), CODIGO_DE_BARRAS(3, "Código de barras"),
    OCR(4, "OCR"), CHIP(5, "Chip"), CONTACTLESS_TARJA(6, "Contacless simulando tarja"), CONTACTLESS_EMV(7, "Contactless EMV");

    private Integer id;
    private String descricao;

    ModoEntrada(Integer id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public Integer getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }
}
