package br.com.minonia.model.constants.apdu;

/**
 * The only CLA value here; codigo() gives the number CommandHeader prints as the CLA byte.
 */
public enum Cla {
    //Um apdu não pode ser não estruturado e tem de encaixar se UM dos padrões do enum.
    LAST_OR_ONLY_CMD(0);

    private final int codigo;


    Cla(int codigo) {
        this.codigo = codigo;
    }

    public int codigo() {
        return codigo;
    }
}
