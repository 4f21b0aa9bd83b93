package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.model.Produto;

/**
 * Interface de Entrada para as operacoes que possuem necessidade de processar
 * escolhas em MenuDinamico.
 * 
 * 
 * 
 */
public interface IMenuDinamico extends IDevices, IIntegracao, ISaidaApiTef {

	/**
	 * Stores the menu choice, which is read back through getProdutoSeleciondo.
	 */
	void setProdutoSelecionado(Produto produto);

	Produto getProdutoSeleciondo();

	/**
	 * Returns the concrete SaidaApiTefC type.
	 */
	SaidaApiTefC getSaidaApiTef();

}
