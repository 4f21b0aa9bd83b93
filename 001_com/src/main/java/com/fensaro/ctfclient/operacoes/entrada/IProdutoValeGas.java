/*
 * Holds a ProdutoValeGas through a plain setter and getter pair.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.apitef.model.ProdutoValeGas;

public interface IProdutoValeGas {
	void setProdutoValeGas(ProdutoValeGas produtoValeGas);

	ProdutoValeGas getProdutoValeGas();
}
