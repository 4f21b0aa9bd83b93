/*
 * Cash variant of the product menu: keeps fuel-voucher "V" and Siga Bem "S" products and titles
 * the menu PREMIO EM DINHEIRO.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.ProdutoResgateBrPremmia;
import com.fensaro.ctfclient.excecoes.InvalidDataException;

import java.util.ArrayList;
import java.util.List;

public class MicExibeProdutosPremmiaValores extends MicExibeProdutosPremmiaGenerico {

	public static final String TITLE = "PREMIO EM DINHEIRO";

	public List<ProdutoResgateBrPremmia> buildProductList(String s)
			throws InvalidDataException {
		// Both types share one menu; after the choice, the base class returns
		// SUCCESS_CAPTURE_VALUE for "V" and sets a points amount type for "S".
		List<String> types = new ArrayList<String>();
		types.add(VALE_COMBUSTIVEL);
		types.add(SIGA_BEM);
		return buildProductListFor(s, types);
	}
	
	
	@Override
	protected String buildProductsTitle() {
		return TITLE;
	}
}
