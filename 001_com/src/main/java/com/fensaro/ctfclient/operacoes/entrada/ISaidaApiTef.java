package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;

/**
 * Interface: Encapsula a Saida Api.
 */
public interface ISaidaApiTef {

	/**
	 * Inherited by most flow interfaces in this package, so each implementer exposes one output
	 * slot.
	 */
	SaidaApiTefC getSaidaApiTef();

	void setSaidaApiTef(SaidaApiTefC saidaApiTef);

}
