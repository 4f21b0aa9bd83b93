package br.com.minonia.model.constants.ndef;

/**
 * Tipo do registro NDEF (NFC Forum well-known type), gravado como texto no campo TYPE.
 */
public enum NdefType {

    /**
     * "U": URI record.
     */
    URI("U");

    private final String codigo;

    NdefType(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }
}
