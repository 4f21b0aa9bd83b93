/*
 * Joins IDados1F with IOperadoraValeGas and IProdutoValeGas and adds no members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1FValeGas extends IDados1F, IOperadoraValeGas, IProdutoValeGas {

}
