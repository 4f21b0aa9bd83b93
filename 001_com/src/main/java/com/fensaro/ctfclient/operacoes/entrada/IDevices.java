package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.ControladorPerifericos;

/**
 * Interface responsavel por expor os dispositivos da SaidaApiTefCTFClient
 */
public interface IDevices {
	
	/**
	 * 
	 * Retorna o controlador de dispositivos da SaidaApiTefCTFClient existem 
	 * dispositivos que nao sao Classes Implementadoras de Operacoes, mas foram
	 * agrupados o controlador. E fornece metodos para manipular esses itens.
	 * 
	 * @return Controlador de Perifericos do CTFClient
	 */
	public ControladorPerifericos getPerifericos();
}
