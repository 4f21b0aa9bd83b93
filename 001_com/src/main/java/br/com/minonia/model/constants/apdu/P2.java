package br.com.minonia.model.constants.apdu;

/**
 * Parametro P2 de um comando APDU; codigo() e o byte que o CommandHeader escreve.
 */
public enum P2 {

    /**
     * 0x00 (ISO 7816-4): first or only occurrence. For UPDATE BINARY it is the low byte of
     * offset 0.
     */
    FIRST_OR_ONLY_OCOURRENCE(0x00);

    private final int codigo;

    P2(int codigo) {
        this.codigo = codigo;
    }

    public int codigo() {
        return codigo;
    }
}
