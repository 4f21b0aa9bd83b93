package com.fensaro.ctfclient.tools.devices.config;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Source of the POS keyboard map. Any failure while building the map reaches the caller as
 * ExcecaoLocal.
 */
public interface RepositorioMapaTeclado
{
	/**
	 * Obtem a Configuração do teclado do equipamento.
	 * 
	 * @return Mapa de teclado do POS
	 * @throws ExcecaoLocal
	 *             se ocorrer erros na montagem do mapa de teclado.
	 */
	public ConfiguracaoTeclado getconfiguracaoTeclado() throws ExcecaoLocal;
}
