/*
 * Keeps Produto entries in a synchronized Vector in insertion order; reads use zero-based indexes
 * from 0 to getQtdeProdutos() minus one.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.Produto;

import java.util.Vector;

public class ProdutosDisponiveis {

	private Vector<Produto> vtProdutos = new Vector<Produto>();
	
    public void addProduto(Produto produto) {
    	
    	vtProdutos.add(produto);
    	
	}
	
	public Produto getProduto(int indice) {
		
		return vtProdutos.get(indice);
		
	}
	
	public int getQtdeProdutos() {
		
		return vtProdutos.size();
		
	}
	
}
