/*
 * Joins IDados1F with IValorTransacaoMutable and adds no members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosConsultaCartao extends IDados1F, IValorTransacaoMutable {

}
