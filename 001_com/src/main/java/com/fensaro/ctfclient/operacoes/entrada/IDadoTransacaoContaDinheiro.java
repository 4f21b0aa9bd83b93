/*
 * Adds no methods; it joins account data with a mutable transaction value and 1F return data.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadoTransacaoContaDinheiro extends IDadoConta, IValorTransacaoMutable, IDadosRetorno1F{

}
