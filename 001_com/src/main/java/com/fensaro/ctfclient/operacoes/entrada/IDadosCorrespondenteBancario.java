/*
 * Combines eleven parents into one member-free type. They include IDados1F,
 * ICorrespondenteBancario, IDataVencimentoCorBan and the discount, surcharge and document-value
 * contracts.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosCorrespondenteBancario  extends ISaidaApiTef, IEntradaApiTef, ITipoOperacao,
														ICapturaCodigoBarrasPagamento, IValorDesconto,
														IValorAcrescimo, IDataVencimentoCorBan, IValorDocumento,
														ITipoPagamento, ICorrespondenteBancario, IDados1F {

}
