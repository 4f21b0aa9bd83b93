/*
 * Adds IOperadoraTelefonia to the IDados1F contract without declaring any members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1FCreditoCelular extends IDados1F,IOperadoraTelefonia{

}
