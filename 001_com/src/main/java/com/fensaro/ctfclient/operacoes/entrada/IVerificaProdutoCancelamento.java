/*
 * Combines menu, transaction, card and dynamic product contracts, adding a setter that accepts a
 * Produto as the dynamic product.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.Produto;

public interface IVerificaProdutoCancelamento extends IMenuDinamico, IEntradaApiTef, IValorTransacao, IProcess, IDadoTransacao, IProdutoDinamico, IDadoCartao{
	public void setProdutoDinamico(Produto produtoDinamico);
}
