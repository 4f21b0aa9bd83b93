/*
 * Adds no methods; it pairs the transaction value with plan data, and IDadoPlano already extends
 * IValorTransacao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ICapturaValorEntrada extends IValorTransacao, IDadoPlano {

}
