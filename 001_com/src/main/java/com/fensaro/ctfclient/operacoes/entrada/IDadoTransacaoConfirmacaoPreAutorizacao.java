/*
 * Adds no methods; it extends credit transaction data with the date, authorization NSU, coupon
 * number and pre-authorization code capture.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadoTransacaoConfirmacaoPreAutorizacao extends IDadoTrasacaoCredito, IDataTransacao, INsuAutorizacao, IIntegracao, INumeroCupom, IDadosRetorno1F, IDadoGetInfo, IFinishChip, ICapturaCodigoPreAutorizacao, ITabelaCriptografia {

}
