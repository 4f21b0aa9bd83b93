/*
 * Joins IDados1F with IProdutoDinamicoMutable and adds no members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1FPreAutorizacao extends IDados1F, IProdutoDinamicoMutable{

}
