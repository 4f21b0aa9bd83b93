/*
 * Joins ITransacoesGenericas with IDados1F and declares nothing of its own.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosMenuDinamico extends ITransacoesGenericas, IDados1F {

	
}
