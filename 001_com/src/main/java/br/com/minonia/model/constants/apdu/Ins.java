/*
 * Maps each supported APDU instruction to its INS byte code and a readable description;
 * CommandHeader prints codigo() as the INS byte.
 */
package br.com.minonia.model.constants.apdu;

public enum Ins {

    SELECT(0xA4, "SELECT"),
    UPDATE_BINARY(0xD6, "BINARY UPDATE");

    private final int codigo;

    private final String descricao;

    Ins(int codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public int codigo() {
        return codigo;
    }

    public String descricao() {
        return descricao;
    }
}
