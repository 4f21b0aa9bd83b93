/*
 * Gives access to one EntradaApiTefC through a getter and setter, and many input contracts here
 * extend it.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;

public interface IEntradaApiTef {

	EntradaApiTefC getEntradaApiTef();
	
	void setEntradaApiTef(EntradaApiTefC entradaApiTef);

}
