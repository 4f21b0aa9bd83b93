package br.com.minonia.model;

/**
 * Codigo de identificacao da URI (NFC Forum URI RTD): o prefixo que o leitor junta a URI gravada.
 */
public enum UriIdentifierCode {

    /**
     * 0x00: no prefix, the record holds the whole URI.
     */
    UNABRIDGED_URI(0x00);

    private final int codigo;

    UriIdentifierCode(int codigo) {
        this.codigo = codigo;
    }

    public int codigo() {
        return codigo;
    }
}
