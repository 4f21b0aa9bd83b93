/*
 * Bank-correspondent query subflow combining barcode capture, due date, document value, discount
 * and surcharge in one type.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ISubProcessConsultaCorrespondenteBancario extends ITipoOperacao, ICorrespondenteBancario, IIntegracao, ICapturaCodigoBarrasPagamento, IDataVencimentoCorBan,
		IValorDocumento, IValorDesconto, IValorAcrescimo {

}
