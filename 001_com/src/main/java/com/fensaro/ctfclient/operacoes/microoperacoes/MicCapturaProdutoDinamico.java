/*
 * Decides which product the TEF flow will use, based on the product list that the previous API
 * call left in the Contexto's SaidaApiTefC. With no products it returns PRODUTO_DEFAULT and
 * changes nothing. With exactly one product, that product's code, flow key and brand code are
 * copied into EntradaApiTefC without asking. With several, a numbered menu is shown and the chosen
 * product's fields are copied the same way. Cancelling that menu returns CANCELADO_USUARIO.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.Produto;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaProdutoDinamico {
	
	/**
	 * These three strings are the only values execute returns; the caller branches on them.
	 */
	public final static String PRODUTO_DEFAULT = "PRODUTO_DEFAULT";
	public final static String PRODUTO_SELECIONADO = "PRODUTO_SELECIONADO";
	public final static String CANCELADO_USUARIO = "CANCELADO_USUARIO";
	
	/**
	 * Método de execução da Micro
	 * 
	 * @param Process
	 *            , dados necessários para execução da operação
	 * @throws ExcecaoNaoLocal 
	 */
	public String execute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		ControladorPerifericos perifericos = dados.getPerifericos();
		
		Produto[] produtos = Contexto.getContexto().getSaidaApiTefC().getProdutos();

		// Se somente um produto ou se nenhum homologado, usa o setado pela aplicacao
		if (produtos == null || produtos.length == 0) {
			//Se nenhum homologado, usa o setado pela aplicacao
			return PRODUTO_DEFAULT;
		} else if (produtos.length > 1) {
			LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.EXIMENDIN_TITLE), true);
			
			// The counter runs from 1 so it can be used as the menu key, while index i-1 picks the
			// product; with three products the keys are 1, 2 and 3.
			for (int i = 1; i <= produtos.length; i++) {
				Produto produto = produtos[i-1];
				layoutMenu.addItem(new ItemMenu(produto.getDescricao(), String.valueOf(i)));
			}
			
			int opcao = perifericos.imprimeMenu(layoutMenu);
			
			// The return comes before any context change, so on cancel the entry data and
			// SaidaApiTefC stay as they were.
			if (opcao == -1) {
				return "CANCELADO_USUARIO";
			}
			
			// Only this branch clears the API output. The product array was already read into a
			// local variable, so the lines that follow still see the list.
			Contexto.getContexto().setSaidaApiTefC(null);
			// Example: option 2 selects produtos[1], and its code, flow key and brand code are
			// written by this line and the next two.
			Contexto.getContexto().getEntradaApiTefC().setCodigoProduto(produtos[opcao-1].getCodigo());
			Contexto.getContexto().getEntradaApiTefC().setFluxoTef(produtos[opcao-1].getKeyFluxo());
			Contexto.getContexto().getEntradaApiTefC().setCodigoBandeira(produtos[opcao-1].getCodigoBandeira());
			return PRODUTO_SELECIONADO;
		} else {
			//Só um homologado, usa de forma transparente o produto homologado
			Contexto.getContexto().getEntradaApiTefC().setCodigoProduto(produtos[0].getCodigo());
			// The single-product branch copies the same three fields as the menu branch, but it
			// returns PRODUTO_DEFAULT and leaves SaidaApiTefC in place.
			Contexto.getContexto().getEntradaApiTefC().setFluxoTef(produtos[0].getKeyFluxo());
			Contexto.getContexto().getEntradaApiTefC().setCodigoBandeira(produtos[0].getCodigoBandeira());
			return PRODUTO_DEFAULT;
		}
			
	}

}
