/*
 * Gives read-write access to a Conta, with devices, API input and output and a mutable transaction
 * value.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.Conta;

public interface IDadoConta extends IDevices,ISaidaApiTef, IEntradaApiTef,IValorTransacaoMutable {

	public void setConta(Conta conta);

	public Conta getConta();

}
