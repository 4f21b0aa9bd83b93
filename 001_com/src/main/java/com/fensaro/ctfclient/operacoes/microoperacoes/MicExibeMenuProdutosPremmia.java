package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.AmountType;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.InvalidDataException;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides whether the BR Premmia flow goes to point products, value products or both, asking the
 * user only when both are present.
 */
public class MicExibeMenuProdutosPremmia {
	public static final String EMPTY_LIST = "LISTA_VAZIA";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_INPUT = "ENTRADA_INVALIDA";
	public static final String UNEXPECTED = "INESPERADO";
	public static final String BYPASS_VALUE_PRODUCTS = "BYPASS_PRODUTOS_VALOR";
	public static final String BYPASS_POINT_PRODUCTS = "BYPASS_PRODUTOS_PONTO";
	public static final String SELECTED_VALUE_PRODUCTS = "SELECIONADO_PRODUTOS_VALOR";
	public static final String SELECTED_POINT_PRODUCTS = "SELECIONADO_PRODUTOS_PONTO";
	public static final String ERROR = "ERROR";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Verifica se a lista de produtos possui produtos com valor
	 * @param list Lista de produtos
	 * @return true se contem produtos com valor, senão retorna false
	 * @throws InvalidDataException Exceção lançada quando ocorre erro ao criar a lista de produtos
	 */
	public static boolean containsValueProducts(String list) throws InvalidDataException {
		MicExibeProdutosPremmiaValores values = new MicExibeProdutosPremmiaValores();
		return !(values.buildProductList(list).isEmpty());
	}
	
	/**
	 * Verifica se a lista de produtos possui produtos com pontos
	 * @param list Lista de produtos
	 * @return true se contem produtos com pontos, senão retorna false
	 * @throws InvalidDataException Exceção lançada quando ocorre erro ao criar a lista de produtos
	 */
	public static boolean containsPointsProducts(String list) throws InvalidDataException {
		MicExibeProdutosPremmiaPontos points = new MicExibeProdutosPremmiaPontos();
		return !(points.buildProductList(list).isEmpty());
	}
	
	public String execute(com.fensaro.ctfclient.operacoes.Process parent) throws ExcecaoNaoLocal {
		// The logger is static, so this replaces it for every instance with the one from the
		// process's factory.
		logger = parent.getLoggerFactory().getLogger(CTFClientCore.class);
		SaidaApiTefC ctfOut = Contexto.getContexto().getSaidaApiTefC();
		
		// A missing list sets error code -1 and ends with EMPTY_LIST.
		if (ctfOut.getProductList() == null) {
			logger.error("Não foram retornados produtos do CTF");
			Contexto.getContexto().setErrorCode(-1);
			return EMPTY_LIST;
		}
		
		logger.debug("Lista de produtos BR Premmia: " + ctfOut.getProductList());
		
		try {
			// Points only sets the amount type to POINTS and bypasses the menu. Value only
			// bypasses without changing it, neither gives UNEXPECTED, and both fall through to the
			// menu. A parse failure in either check gives ERROR.
			if (!containsPointsProducts(ctfOut.getProductList())) {
				if (!containsValueProducts(ctfOut.getProductList())) {
					return UNEXPECTED;
				} else {
					return BYPASS_VALUE_PRODUCTS;
				}
			} else {
				if (!containsValueProducts(ctfOut.getProductList())) {
					Contexto.getContexto().setTrnAmountType(AmountType.POINTS);
					return BYPASS_POINT_PRODUCTS;
				} // else, both value and point products
			}
		} catch (InvalidDataException e) {
			logger.error("Erro ao montar a lista de produtos: " + e.getMessage());
			return ERROR;
		}
		
		// The order fixes the meaning of the index: 0 is points and 1 is money.
		List<String> descriptions = new ArrayList<String>();
		descriptions.add("PREMIO EM PONTOS");
		descriptions.add("PREMIO EM DINHEIRO");
		int selectedTypeIndex = parent.getPerifericos().showSingleChoiceMenu(parent, "BR PREMMIA", descriptions);
		logger.debug("Índice de produto selecionado = " + selectedTypeIndex);
		if (selectedTypeIndex == -1) {
			logger.info("Seleção de produto cancelada pelo usuário");
			return USER_CANCEL;
		} else if (selectedTypeIndex >= descriptions.size()) {
			logger.info("Entrada do usuário fora do limite");
			return INVALID_INPUT;
		} else if (selectedTypeIndex == 0) {
			Contexto.getContexto().setTrnAmountType(AmountType.POINTS);
			return SELECTED_POINT_PRODUCTS;
		} else {
			assert selectedTypeIndex == 1;
			return SELECTED_VALUE_PRODUCTS;
		}
	}

}
