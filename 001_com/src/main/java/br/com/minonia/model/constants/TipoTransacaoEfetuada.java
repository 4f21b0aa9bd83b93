/*
 * Transaction types, each stored as the char array Character.toChars builds from its numeric code.
 */
package br.com.minonia.model.constants;

public enum TipoTransacaoEfetuada {

    COMPRA(0x00),
    SAQUE(0x01),
    COMPRA_COM_SAQUE_OU_TROCO_CASHBACK(0x09),
    CANCELAMENTO_REFUND(0x20),
    CONSULTA_SALDO_OU_OUTROS(0x30);


    private final char[] valor;
    
    TipoTransacaoEfetuada(int valor) {
        // Each value here is below 0x10000, so the array holds exactly one char; for example 0x09
        // becomes a single char with value 9.
        this.valor = Character.toChars(valor);
    }

    public char[] getValor() {
        return this.valor;
    }
}
