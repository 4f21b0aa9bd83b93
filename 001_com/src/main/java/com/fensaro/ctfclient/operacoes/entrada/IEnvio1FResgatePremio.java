/*
 * Joins IDados1F with IProdutoDinamicoMutable, the same parents as IDados1FPreAutorizacao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IEnvio1FResgatePremio extends IDados1F, IProdutoDinamicoMutable{

}
