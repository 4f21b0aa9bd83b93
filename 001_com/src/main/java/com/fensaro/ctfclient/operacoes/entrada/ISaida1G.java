/*
 * Holds a SaidaApiTefC output in its own slot, separate from ISaidaApiTef's.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;

public interface ISaida1G {

	SaidaApiTefC getSaida1G();

	void setSaida1G(SaidaApiTefC saida1g);

}
