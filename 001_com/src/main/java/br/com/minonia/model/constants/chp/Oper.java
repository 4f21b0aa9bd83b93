/*
 * Lists the chip operations, each with the numeric id that identifies it and a description of what
 * it asks the card or the contactless antenna to do.
 */
package br.com.minonia.model.constants.chp;

public enum Oper {
    DESLIGAR_CARGAO(0x00, "Desligar o cartão (para CTLS, desativa-se a antena)"),
    LIGAR_CARTAO(0x01, "Ligar o cartão (para CTLS, ativa-se primeiro a antena e, depois, o cartão);"),
    TROCAR_CMD_CARTAO(0x02, "Trocar comando com o cartão"),
    VERIFICAR_PIN(0x04, "Verificar PIN diretamente no cartão.");

    private final int id;
    private final String descricao;


    Oper(int id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public int id() {
        return this.id;
    }

    public String descricao() {
        return this.descricao;
    }
}
