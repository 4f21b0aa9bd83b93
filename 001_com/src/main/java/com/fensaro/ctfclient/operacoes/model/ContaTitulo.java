/*
 * Conta whose text form starts with a line naming the title type.
 */
package com.fensaro.ctfclient.operacoes.model;

public class ContaTitulo extends Conta{

    @Override
    public String toString(){
        return "Tipo de Conta = Titulo\n" + super.toString();
    }
}
