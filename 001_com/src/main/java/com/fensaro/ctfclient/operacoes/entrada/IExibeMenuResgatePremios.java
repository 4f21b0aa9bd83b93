package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de Entrada para a exibiçao do menu de resgate de premios.
 * 
 */
public interface IExibeMenuResgatePremios extends ISaidaApiTef, IDevices,
		IPremiacao {

}
