/*
 * Enumerates three outcomes of an EMV chip decision, each with a numeric code, the same code as a
 * char and a text description.
 */
package com.fensaro.ctfclient.operacoes.model;

/**
 * Define a natureza da decisão tomada durante a transação EMV
 */
public enum DecisaoFinishChip {
	TRANSACAO_APROVADA_OFFLINE(0, "Transacao aprovada off"),
	TRANSACAO_NEGADA_OFFLINE(1, "Transacao negada off"),
	TRANSACAO_NEGADA_HOST(2, "Transacao negada pelo host");

    private final int codigo;
    private final char codigoChar;
    private final String descricao;

    DecisaoFinishChip(int codigo, String descricao) {
        this.codigo = codigo;
        // Character.forDigit turns 0, 1 and 2 into '0', '1' and '2'; a code outside 0 to 9 would
        // give the null character.
        this.codigoChar = Character.forDigit(codigo, 10);
        this.descricao = descricao;
    }

    public int getCodigo() {
        return this.codigo;
    }
    
    public char getCodigoChar() {
    	return this.codigoChar;
    }
    
    public String getDescricao() {
    	return this.descricao;
    }
}
