/*
 * Extends IDados1F with the transaction date and NSU, a read-write no-log flag and a read-write
 * original transaction code string.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1FCancelamento extends IDados1F, IDataTransacao, INsuTransacao{
	
	public void setTransacaoSemLog(boolean transacaoSemLog);
	
	public boolean isTransacaoSemLog();
	
	public String getCodigoTransacaoOriginal();
	
	public void setCodigoTransacaoOriginal(String codigoTransacaoOriginal);

}
