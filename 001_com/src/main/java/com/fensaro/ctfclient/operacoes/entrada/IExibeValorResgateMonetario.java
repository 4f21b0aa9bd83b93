package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada do onjeto Exibe valor do Resgate Monetário.
 * 
 
 *
 */
public interface IExibeValorResgateMonetario extends ISaidaApiTef, IDevices,
		IValorDescontoMonetario {

}
