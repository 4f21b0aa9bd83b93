/*
 * Points variant of the product menu: keeps only "P" products and titles the menu PREMIO EM
 * PONTOS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.ProdutoResgateBrPremmia;
import com.fensaro.ctfclient.excecoes.InvalidDataException;

import java.util.ArrayList;
import java.util.List;

public class MicExibeProdutosPremmiaPontos extends MicExibeProdutosPremmiaGenerico {
	public static final String TITLE = "PREMIO EM PONTOS";

	public List<ProdutoResgateBrPremmia> buildProductList(String s) throws InvalidDataException {
		// A new one-element filter list is built on each call and handed to the shared parser.
		List<String> types = new ArrayList<String>();
		types.add(PONTOS);
		return buildProductListFor(s, types);
	}


	@Override
	protected String buildProductsTitle() {
		return TITLE;
	}
}
