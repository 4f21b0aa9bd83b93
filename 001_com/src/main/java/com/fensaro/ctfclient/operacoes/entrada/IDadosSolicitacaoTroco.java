/*
 * Joins IValorTransacaoMutable, IDados1F and INumeroCupom without adding members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosSolicitacaoTroco extends IValorTransacaoMutable, IDados1F, INumeroCupom {

}
