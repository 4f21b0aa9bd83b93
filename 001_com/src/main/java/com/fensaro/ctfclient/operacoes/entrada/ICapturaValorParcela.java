/*
 * Lists the same parents as ICapturaValorEntrada, so both types expose an identical set of
 * methods.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ICapturaValorParcela extends IValorTransacao, IDadoPlano {

}
