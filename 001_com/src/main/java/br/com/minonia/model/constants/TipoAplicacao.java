/*
 * Card application types with a numeric id and a two-digit code.
 */
package br.com.minonia.model.constants;

public enum TipoAplicacao {

    CREDITO(1),
    DEBITO(2),
    QUALQUER(99);

    private int id;
    private String code;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    TipoAplicacao(int id) {
        this.id = id;

        // Pads to two digits, so 1 gives "01"; QUALQUER (99) gets no code and getCode returns null
        // for it.
        if (id != 99) {
            this.code = (String.format("%02d", id));
        }
    }
}
