package com.fensaro.ctfclient.operacoes.contexto;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;

/**
 * Objeto para armazenar os dados da EntradaApiTefC e SaidaApiTefC do processo
 * atual
 */

public class DadosCTFClient {

	private EntradaApiTefC entradaApiTefC;

	private SaidaApiTefC saidaApiTefC;

	/**
	 * Both references are stored as given, and either may be null. With no setters, they stay
	 * fixed once built, though the objects themselves may still change.
	 */
	public DadosCTFClient(EntradaApiTefC entradaApiTefC,SaidaApiTefC saidaApiTefC) {
		this.entradaApiTefC = entradaApiTefC;
		this.saidaApiTefC = saidaApiTefC;	
	}

	/**
	 * Obtem a entrada do Apitef
	 * 
	 * @return EntradaApiTefC
	 * 
	 */
	public EntradaApiTefC getEntradaApiTefC() {
		return entradaApiTefC;
	}

	/**
	 * Obtem a saida do Apitef
	 * 
	 * @return SaidaApiTefC
	 * 
	 */
	public SaidaApiTefC getSaidaApiTefC() {
		return saidaApiTefC;
	}
}
