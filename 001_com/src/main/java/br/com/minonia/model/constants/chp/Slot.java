/*
 * Names card slots by code; contactless uses code 0x09.
 */
package br.com.minonia.model.constants.chp;

public enum Slot {
    CTLS(0x09);

    private final int codigo;

    Slot(int codigo) {
        this.codigo = codigo;
    }

    public int codigo() {
        return codigo;
    }
}
