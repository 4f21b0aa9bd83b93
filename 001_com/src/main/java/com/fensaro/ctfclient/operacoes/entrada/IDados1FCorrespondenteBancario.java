/*
 * Joins IDados1F with five capture, payment and due-date contracts and declares nothing else.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1FCorrespondenteBancario extends IDados1F,
ICapturaCodigoBarrasPagamento, ITipoPagamento, IDataVencimento, ITipoPagamentoDinamico, IDataVencimentoCorBan{

}
