package br.com.minonia.model.constants.ndef;

/**
 * Este trecho define o formato de como o Payload será interpretado. Valor genérico que informa efetivamente o tipo de estrutura pode
 * ser simples, aninhado, vasriável em tamanho ,identificador URI global entre outros, usá-lo para determinar como será o campo TYPE.
 *
 *
 */
public enum NdefTypeNameFormat {

    /**
     * The codes run 0..7 in declaration order, so each fits the three low bits that NdefHeader ORs
     * in without touching the flag bits.
     */
    EMPTY(0x00),
    WELL_KNOW_TYPE(0x01),
    MEDIA_TYPE(0x02),
    ABSOLUTE_URI(0x03),
    EXTERNAL_TYPE(0x04),
    UNKNOWN(0x05),
    UNCHANGED(0x06),
    RESERVED(0x07);

    private final int codigo;

    NdefTypeNameFormat(int codigo){
        this.codigo = codigo;
    }

    public int codigo() {
        return codigo;
    }
}
