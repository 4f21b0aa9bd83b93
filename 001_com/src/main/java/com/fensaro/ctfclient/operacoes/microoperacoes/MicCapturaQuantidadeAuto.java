/*
 * Asks for the quantity of the most recently captured fuel-agreement product when that product
 * requires it. The value is stored with two implied decimals, and the product list in the TEF API
 * input is refreshed. execute decides whether the prompt is needed, and capturaValor does the
 * keypad read, conversion and refresh.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.List;

public class MicCapturaQuantidadeAuto {
	
	// CONSTANTES =====================================================================================================
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	// ATRIBUTOS ======================================================================================================
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	
	// MÉTODOS ========================================================================================================
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal{
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		List<ProdutoConvenioCombustivel> listProdutoConvenioCombustivel = entrada.getListProdutoConvenioCombustivel();
		// Requires a non-null, non-empty list, since the last entry, the product captured most
		// recently, is read with no check before get.
		ProdutoConvenioCombustivel produtoConvenioCombustivel = listProdutoConvenioCombustivel.get(listProdutoConvenioCombustivel.size()-1);
		
		if(!produtoConvenioCombustivel.isCapturaQuantidade()){
			return UNECESSARY;
		}
		
		// A zero quantity counts as not filled, so both 0 and 0.00 lead to the prompt; compareTo
		// ignores scale.
		if(produtoConvenioCombustivel.getQuantidade()!=null && produtoConvenioCombustivel.getQuantidade().compareTo(new BigDecimal(0)) != 0){
			return FILLED;
		}
		
		return capturaValor(perifericos, produtoConvenioCombustivel, entrada);
	}
	
	private String capturaValor(ControladorPerifericos perifericos, ProdutoConvenioCombustivel produtoConvenioCombustivel, EntradaApiTefC entrada) throws ExcecaoNaoLocal{

		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPQUAAUT_TITLE));

		EventoTeclado eventoTeclado = (EventoTeclado)perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_QUANTIDADE_AUTO, false);

		if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())){
			return USER_CANCEL;
		}

		// Keeps only the trailing characters actually typed, because the read string may hold more
		// than the input.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();

		String digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
		
		// Nothing typed is treated as zero.
		if(digitos.equals("")){
			digitos = "000";
		}
		BigDecimal valorQuantidade = new BigDecimal(digitos);
		// The digits carry two implied decimal places: typed 1250 becomes 12.50, and the
		// empty-input default 000 becomes 0.00.
		valorQuantidade = valorQuantidade.movePointLeft(2);
		
		produtoConvenioCombustivel.setQuantidade(valorQuantidade);
		// Atualiza o produto, com base no que será retornado pelo menu da api
		int versaoProdutos = 0;
		if(Contexto.getContexto().getSaidaApiTefC() != null)
			versaoProdutos = Contexto.getContexto().getSaidaApiTefC().getVersaoListaProdutosConvenioCombustivel();
		
		// Refreshed after setQuantidade, using the list version from the API output, or 0 when
		// there is none.
		entrada.refreshListProdutoConvenioCombustivel(versaoProdutos);

		return SUCCESS;
	}
}
