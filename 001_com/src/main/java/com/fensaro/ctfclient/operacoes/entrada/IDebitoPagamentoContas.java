/*
 * Joins five parents, from ITipoOperacao to IPagamentoContas, and declares nothing new.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDebitoPagamentoContas extends ITipoOperacao, IDadoTransacao, ISaidaApiTef, IValorDocumento,
IPagamentoContas {

}
