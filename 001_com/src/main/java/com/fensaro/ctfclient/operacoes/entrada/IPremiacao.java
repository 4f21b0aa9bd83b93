package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.apitef.model.Premio;

/**
 * Interface de Entrada para operacao de Premio.
 * 
 */
public interface IPremiacao {

	/**
	 * Single Premio object; IExibeMenuResgatePremios extends this interface.
	 */
	Premio getPremio();

	void setPremio(Premio premio);
}
