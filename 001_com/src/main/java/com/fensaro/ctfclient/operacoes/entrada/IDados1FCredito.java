/*
 * Combines IDadoCartao, IDadosPlano, IValorTransacao, IDevices and IProcess, and adds an int
 * getNumeroCupom.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1FCredito extends IDadoCartao, IDadosPlano, IValorTransacao, IDevices, IProcess{
	int getNumeroCupom ();
}
