/*
 * Combines partial voucher payment, devices, value, output and integration errors, and adds no
 * members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IQuestionaVoucherSaldoParcial extends IPagamentoParcialVoucher, IDevices, IValorTransacao, ISaidaApiTef, IErroIntegracao {

}
