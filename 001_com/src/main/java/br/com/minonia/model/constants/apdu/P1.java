package br.com.minonia.model.constants.apdu;

/**
 * Parametro P1 de um comando APDU; codigo() e o byte que o CommandHeader escreve.
 */
public enum P1 {

    /**
     * 0x00 (ISO 7816-4): select MF, DF or EF. For UPDATE BINARY it is the high byte of offset 0.
     */
    SELECT_DF_MF_EF(0x00);

    private final int codigo;

    P1(int codigo) {
        this.codigo = codigo;
    }

    public int codigo() {
        return codigo;
    }
}
