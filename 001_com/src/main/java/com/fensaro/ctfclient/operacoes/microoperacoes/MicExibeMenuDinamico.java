/*
 * Chooses the product for the transaction from the list returned by API-TEF and writes its code,
 * flow key and brand code into the API-TEF input in the context. When the integration input drives
 * a specific operation, the products are first cut down to those whose flow key matches the flow
 * mapped to that operation in a static table. An empty list, a filter that removes every product
 * and a cancelled menu each end with their own return code. A single remaining product is taken
 * without a menu; otherwise a numbered menu is shown on the peripherals and the key pressed picks
 * the product.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.Produto;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.TransacoesGenericas;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicExibeMenuDinamico {
	
	//codigos de retorno
	public static final String SUCESS = "SUCESS";
	public static final String UNECESSARY = "UNECESSARY";					// Quando nao ha operacoes disponiveis
	public static final String USER_CANCEL = "USER_CANCEL";					// Quando usuario cancela a operacao
	/**
	 * Returned when filtering leaves no product; an integration error asking to try again is
	 * stored in the context first.
	 */
	public static final String INVALID_PRODUCT_AC = "INVALID_PRODUCT_AC";					// Quando acao cancelada
	public static final String MSG_INVALID_PRODUCT = "OPERACAO NAO PERMITIDA";
	
	/**
	 * Maps an OperationEnum key to the flow key that products must carry for that operation; built
	 * once and kept for the life of the class.
	 */
	private static Map<Integer, Integer> mapProdutosFluxo; // (key do fluxo da operacao, menu dinamico) vs (key do fluxo da operação, API-TEF)

    /**
     * The map is built on the first call only, so the network passed then fixes the flow keys;
     * later arguments are ignored once the map exists.
     */
    private static Map<Integer, Integer> getMapProdutosFluxo(int redeMenuDinamico) {
        if (mapProdutosFluxo == null) {
            mapProdutosFluxo = createMapProdutosFluxo(redeMenuDinamico);
     
        }
        return mapProdutosFluxo;
    }

	/**
	 * Several operation variants share one flow, for example every typed or instalment credit
	 * operation maps to KEY_FLUXO_CREDITO, and the flow values are read from the
	 * TransacoesGenericas instance for the given network.
	 */
	private static Map<Integer, Integer> createMapProdutosFluxo(int redeMenuDinamico) {
		Map<Integer, Integer> mapaProdutosFluxo = new HashMap<Integer, Integer>();
		
		TransacoesGenericas transacoesGenericas =  TransacoesGenericas.getInstance(redeMenuDinamico);
		
		// OPERACOES FINANCEIRAS
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_CRED_DIGITADO.getKey()), 
						new Integer(transacoesGenericas.KEY_FLUXO_CREDITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_CRED_DIGITADO_PARC_COM_JUROS.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_CREDITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_CRED_DIGITADO_PARC_SEM_JUROS.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_CREDITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_CREDITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_CRED_PARC_COM_JUROS.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_CREDITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_CREDITO.getKey()), 
						new Integer(transacoesGenericas.KEY_FLUXO_CREDITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getKey()), 
						new Integer(transacoesGenericas.KEY_FLUXO_CONSULTA_CDC));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_CONSULTA_CDC_SEM_PARC_AVISTA.getKey()), 
						new Integer(transacoesGenericas.KEY_FLUXO_CONSULTA_CDC));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_CONSULTA_CDC));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_DEB_CDC_COM_PARC_AVISTA.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_DEBITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_DEB_CDC_COM_PARC_AVISTA.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_DEBITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_DEB_CDC_SEM_PARC_AVISTA.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_DEBITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_DEB_PARCELADO_COM_PARC_AVISTA.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_DEBITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_DEB_PARCELADO_SEM_PARC_AVISTA.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_DEBITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_DEB_PRE_DATADO.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_DEBITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_DEBITO.getKey()), 
						new Integer(transacoesGenericas.KEY_FLUXO_DEBITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_DEB_CDC_GENERICO.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_DEBITO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_DEB_VOUCHER.getKey()), 
						new Integer(transacoesGenericas.KEY_FLUXO_VOUCHER));
		
		// Both pre-authorisation operations, with card and typed, map to the same
		// pre-authorisation flow.
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_PRE_AUT_CRED.getKey()), 
						new Integer(transacoesGenericas.KEY_FLUXO_PRE_AUTORIZACAO));
		
		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_PRE_AUT_CRED_DIGITADO.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_PRE_AUTORIZACAO));
		
		// CREDIARIO

		mapaProdutosFluxo.put(new Integer(OperationEnum.OP_CREDIARIO_DE_DEBITO.getKey()), 
				new Integer(transacoesGenericas.KEY_FLUXO_CREDIARIO));
		
		return mapaProdutosFluxo;
	}

	/**
	 * Método principal de execução
	 * 
	 * @param dados
	 *            processo que gerencia este estado
	 * @return string a ser reportada pela máquina de estados
	 * @throws ExcecaoNaoLocal
	 *             Esta exceção é repassada para o núcleo atualizar o estado
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
	
		// Products with no options end the step with UNECESSARY before any filtering or menu.
		Produto[] produtosDisponiveis = saida.getProdutos();		
		if(produtosDisponiveis.length == 0){			
			return UNECESSARY;
		}else{
			// Filtering applies only when an integration input exists, is flagged as a control
			// operation and is not one of the generic operations listed, which keep every product
			// API-TEF returned.
			if(entradaIntegracao != null && entradaIntegracao.isOperacaoCtrl() &&
					!(entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_GENERICO.getKey().intValue()) &&
					!(entradaIntegracao.getOperacao() == OperationEnum.OP_DEBITO_GENERICO.getKey().intValue()) &&
					!(entradaIntegracao.getOperacao() == OperationEnum.OP_DEBITO.getKey().intValue()) &&
					!(entradaIntegracao.getOperacao() == OperationEnum.OP_GENERICA.getKey().intValue()) &&
					!(entradaIntegracao.getOperacao() == OperationEnum.OP_OUTRAS_TRANSACOES.getKey().intValue()) &&
					!(entradaIntegracao.getOperacao() == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey().intValue()) &&
					!(entradaIntegracao.getOperacao() == OperationEnum.OP_CANCELAMENTO_DIGITADO.getKey().intValue()) &&
					!(entradaIntegracao.getOperacao() == OperationEnum.OP_TEF_IP_MENU_ADM.getKey().intValue()) &&
					!(entradaIntegracao.getOperacao() == OperationEnum.OP_TEF_IP_VENDA_CARTAO.getKey().intValue()) &&
					!(entradaIntegracao.getOperacao() == OperationEnum.OP_TEF_IP_ENVIO_FACIL.getKey().intValue())&&
					!(entradaIntegracao.getOperacao() == OperationEnum.OP_TEF_IP_CHEQUE.getKey().intValue())){ 
			
				/* IMPORTANTE!!! 
				 * 1 - Nas operações: CreditoGenerico, DebitoGenerico. disponibiliza-se todas as opções de tipos na coleta
				 * tal qual a API-TEF retorna
				 * 2 - A partir do canal de entrada e operação selecionada, aqui é feito o filtro dos produtos retornados pela
				 * API-TEF, removendo aqueles não permitidos, de forma a exibir somente aqueles nos quais poderão ser realizados
				 * 
				 */
				int keyFluxoSelecionadoOperacao = getMapProdutosFluxo(saida.getRedeMenuDinamico()).get(new Integer(entradaIntegracao.getOperacao()));
		
				// The flow key above comes from unboxing the map value, so the operation must be
				// one of the keys in the map; products whose flow differs are dropped, e.g. a
				// credit operation keeps only products with KEY_FLUXO_CREDITO.
				List<Produto> listProdutosDisponiveis = new ArrayList<Produto>();
				for(int i=0;i<produtosDisponiveis.length;i++){
					Produto produto = produtosDisponiveis[i];
					if(produto.getKeyFluxo() == keyFluxoSelecionadoOperacao){
						listProdutosDisponiveis.add(produto);
					}
				}
				// The filtered list is copied back into produtosDisponiveis so the checks and menu
				// below work on the filtered products.
				Object[] objects = listProdutosDisponiveis.toArray();
				produtosDisponiveis = new Produto[objects.length];
				for(int i=0;i<objects.length;i++){
					produtosDisponiveis[i] = (Produto) objects[i];
				}
			
				// Filtering removed everything, so the operation cannot be done with the products
				// offered.
				if(produtosDisponiveis.length < 1) {	
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, inter.getMessage(MessageEnum.EXIMENDIN_INVALID_PRODUCT)));
					return INVALID_PRODUCT_AC;
				}
			}
		}
		// Menu keys are numbered one per product, so more than ten products is rejected with an
		// exception rather than a return code.
		if(produtosDisponiveis.length > 10){
			throw new IllegalArgumentException("Não existem mais teclas para a seleção do produto");
		}	
		
		// Nao ha necessidade de exibir menu se houver somente um produto.
		if(produtosDisponiveis.length == 1){	
			// With one product left the choice is implicit: its code, flow and brand are stored
			// directly and no menu is shown.
			Contexto.getContexto().getEntradaApiTefC().setCodigoProduto(produtosDisponiveis[0].getCodigo());
			Contexto.getContexto().getEntradaApiTefC().setFluxoTef(produtosDisponiveis[0].getKeyFluxo());
			Contexto.getContexto().getEntradaApiTefC().setCodigoBandeira(produtosDisponiveis[0].getCodigoBandeira());
			return SUCESS;
		}
	
		// construi o layout do menu com retorno numérico
		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.EXIMENDIN_TITLE), true);
		// Keys start at 1, so three products are labelled "1", "2" and "3" in array order.
		int iTecla = 1;
		for(int i=0;i<produtosDisponiveis.length;i++){
			Produto produto = produtosDisponiveis[i];
			layoutMenu.addItem(new ItemMenu(produto.getDescricao(), String.valueOf(iTecla++)));
		}		
		// exibe menu e recupera a opcao do usuario
		ControladorPerifericos perifericos = dados.getPerifericos();
		// The returned option is the key number chosen, or -1 when the operator cancels.
		int opcao = perifericos.imprimeMenu(layoutMenu);
		
		if(opcao == -1){
			return USER_CANCEL;
		}
		
		// The option is 1-based, so opcao 2 selects produtosDisponiveis[1]; the menu must return a
		// value between 1 and the number of products for this index to be valid.
		Contexto.getContexto().getEntradaApiTefC().setCodigoProduto(produtosDisponiveis[opcao-1].getCodigo());
		Contexto.getContexto().getEntradaApiTefC().setFluxoTef(produtosDisponiveis[opcao-1].getKeyFluxo());
		Contexto.getContexto().getEntradaApiTefC().setCodigoBandeira(produtosDisponiveis[opcao-1].getCodigoBandeira());
			

		// Code, flow and brand of the chosen product are now in the API-TEF input for the next
		// steps.
		return SUCESS;
	}
}
