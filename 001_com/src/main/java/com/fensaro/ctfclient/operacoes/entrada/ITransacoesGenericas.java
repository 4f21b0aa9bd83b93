/*
 * Extends IDevices with a String transaction option that callers read and set.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ITransacoesGenericas extends IDevices{
	public String getOpcaoTransacao();
	public void setOpcaoTransacao(String opcaoTransacao);
}
