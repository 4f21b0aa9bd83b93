package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.microoperacoes.ProdutosDisponiveis;

/**
 * Interface:
 * Onde define as informações referentes a produtos disponíveis.
 */
public interface IProdutosDisponiveis extends IDevices {

	/**
	 * Holds a ProdutosDisponiveis instance. Extending IDevices means the same object also exposes
	 * devices.
	 */
	void setProdutosDisponiveis(ProdutosDisponiveis produtosDisponiveis);

	ProdutosDisponiveis getProdutosDisponiveis();

}
