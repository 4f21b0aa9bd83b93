/*
 * Holds the currently selected product, read and written through getProdutoSelecionado and
 * setProdutoSelecionado.
 */
package com.fensaro.ctfclient.operacoes.model;

public class MenuDinamico{

	private Produto produto;
	
	public Produto getProdutoSelecionado() {
		return produto;
	}
	
	public void setProdutoSelecionado(Produto produto) {
		this.produto = produto;
	}
	
}
