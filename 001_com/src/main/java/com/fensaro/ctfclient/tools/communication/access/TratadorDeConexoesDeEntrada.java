/*
 * Supplies the handler that ServidorTCPIP runs for each accepted incoming connection.
 */
package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.integracao.SocketGetData;

public interface TratadorDeConexoesDeEntrada 
{
	public SocketGetData getHandlerConexaoEntrada( Conector conector ) throws ExcecaoNenhumaThreadDisponivel;
}
