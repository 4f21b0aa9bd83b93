/*
 * Asks for the quantity of the last fleet product in the TEF API input when that product requires
 * it. The typed digits are stored as a value with two implied decimals, and the product list is
 * refreshed. A missing or empty list records an integration error and returns ERROR before
 * anything is shown.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.List;

public class MicCapturaQuantidadeProdutoFrota {

	// CONSTANTES =====================================================================================================
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";
	
	// ATRIBUTOS ======================================================================================================
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	
	// MÉTODOS ========================================================================================================
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal{
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		List<ProdutoConvenioCombustivel> listProdutoConvenioCombustivel = entrada.getListProdutoConvenioCombustivel();
		
		// Null and size 0 are both errors, which guards the read of the last element below.
		if (listProdutoConvenioCombustivel == null || listProdutoConvenioCombustivel.size() == 0) {
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PRODUTOS_CONVENIO_COMBUSTIVEL_VAZIA, "LISTA DE PRODUTOS DE CONVENIO COMBUSTIVEL VAZIA"));
			return ERROR;
		}

		// The product captured most recently is the one whose quantity is asked for.
		ProdutoConvenioCombustivel produtoConvenioCombustivel = listProdutoConvenioCombustivel.get(listProdutoConvenioCombustivel.size()-1);

		if(!produtoConvenioCombustivel.isCapturaQuantidade()){
			return UNECESSARY;
		}

		// Any non-zero stored quantity returns FILLED; null or zero, at any scale, goes on to the
		// prompt.
		if(produtoConvenioCombustivel.getQuantidade()!=null && produtoConvenioCombustivel.getQuantidade().compareTo(new BigDecimal(0)) != 0){
			return FILLED;
		}

		return capturaValor(perifericos, produtoConvenioCombustivel, entrada);
	}
	
	private String capturaValor(ControladorPerifericos perifericos, ProdutoConvenioCombustivel produtoConvenioCombustivel, EntradaApiTefC entrada) throws ExcecaoNaoLocal{

	    LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAP_QTD_PROD_FROTA_TITLE));

		EventoTeclado eventoTeclado = (EventoTeclado)perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_QTD_PROD_FROTA, false);

		// Only VOLTA cancels. The null-safe equals keeps a null finalizing key from throwing, and
		// such a key carries on as if accepted.
		if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())){
			return USER_CANCEL;
		}

		// The typed part is the tail of the read string: with 7 characters read and 3 typed, it
		// starts at index 4.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();

		String digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
		
		// Empty input becomes 000, which converts to 0.00 below.
		if(digitos.equals("")){
			digitos = "000";
		}
		
		BigDecimal valorQuantidade = new BigDecimal(digitos);
		// The last two digits are the decimals, so 4550 gives 45.50.
		valorQuantidade = valorQuantidade.movePointLeft(2);
		
		produtoConvenioCombustivel.setQuantidade(valorQuantidade);
		// Atualiza o produto, com base no que será retornado pelo menu da api
		int versaoProdutos = 0;
		if(Contexto.getContexto().getSaidaApiTefC() != null)
			versaoProdutos = Contexto.getContexto().getSaidaApiTefC().getVersaoListaProdutosConvenioCombustivel();
		
		// The version comes from the API output and stays 0 when there is none.
		entrada.refreshListProdutoConvenioCombustivel(versaoProdutos);

		return SUCCESS;
	}
}
