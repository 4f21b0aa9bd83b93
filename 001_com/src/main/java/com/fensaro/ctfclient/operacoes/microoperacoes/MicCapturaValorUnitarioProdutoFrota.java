/*
 * Decides whether a unit price must be captured for the most recent fuel product in
 * EntradaApiTefC's product list, and if so prompts for it and writes it back. execute returns
 * ERROR for a missing list, UNECESSARY when the product does not ask for capture, and FILLED when
 * a non-zero price is already set; otherwise it delegates to capturaValor. capturaValor reads the
 * typed digits as cents and stores the price on the product object. It then asks the entrada to
 * refresh its product list using the list version from SaidaApiTefC.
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

/**
 * Micro operação responsável por capturar o valor unitário no caso de ser um produto de abastecimento 
 * @see ProdutoConvenioCombustivel ListProdutoConvenioCombustivel
 *
 */
public class MicCapturaValorUnitarioProdutoFrota {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USER_CANCEL  = "USER_CANCEL";
	public static final String ERROR = "ERROR";

	/**
	 * Message lookup helper obtained once per instance in the constructor and used for the prompt
	 * title.
	 */
	private InternacionalizacaoUtil inter;
	
	public MicCapturaValorUnitarioProdutoFrota(){
		this.inter = InternacionalizacaoUtil.getInstance();
	}

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal{
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		
		List<ProdutoConvenioCombustivel> listProdutoConvenioCombustivel = entrada.getListProdutoConvenioCombustivel();

		// A null list and an empty list are treated alike: an integration error is recorded and no
		// prompt is shown.
		if(listProdutoConvenioCombustivel == null || listProdutoConvenioCombustivel.size() == 0) {
			
			Contexto.getContexto().setErroIntegracao(
					new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PRODUTOS_CONVENIO_COMBUSTIVEL_VAZIA, "LISTA DE PRODUTOS DE CONVENIO COMBUSTIVEL VAZIA"));
			
			return ERROR;
		}
		
		// The last element of the list is the product being handled; earlier products are left
		// untouched.
		ProdutoConvenioCombustivel produtoConvenioCombustivel = listProdutoConvenioCombustivel.get(listProdutoConvenioCombustivel.size()-1);
		
		if(!produtoConvenioCombustivel.isCapturaValorUnitario()){
			return UNECESSARY;
		}else{
			// A zero price in any scale, such as 0.00, counts as not filled because compareTo
			// ignores scale, so the operator is prompted.
			if(produtoConvenioCombustivel.getValorUnitario() != null && produtoConvenioCombustivel.getValorUnitario().compareTo(new BigDecimal(0)) != 0){
				return FILLED;
			}else{
				return capturaValor(perifericos, produtoConvenioCombustivel, entrada);
			}
		}
	}


	private String capturaValor(ControladorPerifericos perifericos, 
			ProdutoConvenioCombustivel produtoConvenioCombustivel, EntradaApiTefC entrada) throws ExcecaoNaoLocal {
		
		BigDecimal valorUnitario;
		LayoutDisplay displayModel;
    	EventoTeclado eventoTeclado;
		
    	displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAP_VALOR_UNIT_PROD_FROTA_TITLE));
    	
		eventoTeclado = (EventoTeclado)perifericos.
    		capturaDado(displayModel, ConstantesApiAc.CAP_VALOR_UNIT_PROD_FROTA, false);
		
		if("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())){
			return USER_CANCEL;
		}
		
		// The typed characters are the tail of the read string, so the start index is the full
		// length minus the number typed.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
	
		String digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
		
		if (digitos.equals("")){
			digitos = "000";
		}
		valorUnitario = new BigDecimal(digitos);
		// Digits are cents: typing "4599" gives 45.99, and empty input gives 0.00.
		valorUnitario = valorUnitario.movePointLeft(2);
		
		produtoConvenioCombustivel.setValorUnitario(valorUnitario);

		// Version 0 is passed when the context holds no SaidaApiTefC.
		int versaoProdutos = 0;
		
		if(Contexto.getContexto().getSaidaApiTefC() != null) {
			versaoProdutos = Contexto.getContexto().getSaidaApiTefC().getVersaoListaProdutosConvenioCombustivel();
		}
		
		// The refresh runs on every successful capture, after the product already holds the new
		// price.
		entrada.refreshListProdutoConvenioCombustivel(versaoProdutos);
		
		return SUCCESS;
	}
}
