/*
 * Offers the gas-voucher products from the API output as a numbered menu of description and value.
 * The chosen product is stored in the API input, and its value becomes the transaction amount. If
 * a product is already present in the input, the menu is skipped and FILLED is returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoValeGas;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class MicCapturaProdutoValeGas {

	// CONSTANTES =====================================================================================================
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";

	// ATRIBUTOS ======================================================================================================
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	// MÉTODOS ========================================================================================================
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		if(entradaApiTefC.getProdutoValeGas() != null) {
			return FILLED;
		}

		List<ProdutoValeGas> listProdutos = Contexto.getContexto().getSaidaApiTefC().getProdutosValeGas();
		// A null or empty list is not reported through a result code. It is logged, and an
		// IllegalArgumentException propagates to the caller.
		if(listProdutos == null || listProdutos.isEmpty()) {
			logger.error("Erro ao capturar os produtos da operadora de vale gás, lista de produtos nula ou vazia.");
			throw new IllegalArgumentException("Lista de produtos nula");
		}

		Iterator<ProdutoValeGas> ite = listProdutos.iterator();
		ProdutoValeGas produto;
		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPPROVALGAS_TITLE), true);
		ProdutoValeGas[] arrayProdutoTecla = new ProdutoValeGas[listProdutos.size()];
		// Two decimals with digit grouping: for example, 1234.5 becomes 1,234.50 where the default
		// locale uses comma grouping and dot decimals.
		DecimalFormat df = new DecimalFormat("#,##0.00");

		int iTecla = 0;
		while(ite.hasNext()) {
			produto = ite.next();
			arrayProdutoTecla[iTecla] = produto;

			String valorString = df.format(produto.getValor());
			// Each menu line joins the description, passed through StringUtil.completaString with
			// length argument 12, then " $", then the formatted value, passed through it with
			// length argument 6.
			String msgLinha = StringUtil.completaString(produto.getDescricao(), 12, ' ', 4) + " $" + StringUtil.completaString(valorString, 6, ' ', 3);

			layoutMenu.addItem(new ItemMenu(msgLinha, String.valueOf(iTecla + 1)));
			iTecla++;
		}
		ControladorPerifericos perifericos = dados.getPerifericos();

		// The answer is the 1-based key, so option 2 selects arrayProdutoTecla[1], while -1 means
		// the operator cancelled.
		int opcao = perifericos.imprimeMenu(layoutMenu);

		if(opcao == -1) {
			return USER_CANCEL;
		}

		ProdutoValeGas produtoValeGas = arrayProdutoTecla[opcao - 1]; 

		entradaApiTefC.setProdutoValeGas(produtoValeGas);
		// The transaction value is overwritten with the product's price, replacing any amount set
		// before.
		entradaApiTefC.setValorTransacao(produtoValeGas.getValor());

		return SUCCESS;
	}

}
