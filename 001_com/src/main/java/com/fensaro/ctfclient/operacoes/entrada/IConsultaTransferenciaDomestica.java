/*
 * Adds no methods; it combines process, API input and output, devices, depositor capture and
 * transaction value.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IConsultaTransferenciaDomestica extends IProcess, IIntegracao, IEntradaApiTef,
		ISaidaApiTef, IDadosRetorno1F, IDevices, ICapturaDepositanteTransferenciaDomestica, IValorTransacao {

}
