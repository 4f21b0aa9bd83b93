/*
 * Extends IConsultaTransferenciaDomestica with IValorTransacaoMutable and with both the
 * beneficiary and the depositor capture contracts.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosSolicitacaoDepositoTransferenciaDomestica extends IConsultaTransferenciaDomestica, IValorTransacaoMutable,
																	ICapturaBeneficiarioTransferenciaDomestica,	ICapturaDepositanteTransferenciaDomestica {

}
