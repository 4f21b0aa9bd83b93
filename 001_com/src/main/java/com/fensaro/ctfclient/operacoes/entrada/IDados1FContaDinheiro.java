/*
 * Joins IDados1F and IDadoConta into one input type and declares no members of its own.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1FContaDinheiro extends IDados1F, IDadoConta{
}
