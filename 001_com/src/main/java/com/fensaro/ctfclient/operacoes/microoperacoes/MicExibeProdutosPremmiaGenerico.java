/*
 * Shared flow for the reward-product selection steps: subclasses supply the menu title and,
 * through buildProductList, which product types to keep. execute reads the raw product string from
 * the API output and parses and filters it, usually via buildProductListFor. It then shows the
 * descriptions in a single-choice menu and writes the chosen product's code into the API input,
 * plus its value for every type except fuel vouchers. Every outcome is returned as one of the
 * string constants. A cancel gives a different code when the raw list holds both point and value
 * products.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.AmountType;

import com.fensaro.ctfclient.apitef.ApitefStringUtil;
import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoResgateBrPremmia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.InvalidDataException;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class MicExibeProdutosPremmiaGenerico {
	/**
	 * Result codes returned by execute.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String SUCCESS_CAPTURE_VALUE = "SUCESSO_CAPTURA_VALOR";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_SELECTION_MENU = "USER_CANCEL_SELECTION_MENU";
	public static final String INVALID_INPUT = "ENTRADA_INVALIDA";
	public static final String INVALID_CTF_DATA = "DADOS_CTF_INVALIDO";
	public static final String ERROR = "ERROR";
	public static final String EMPTY_LIST = "LISTA_VAZIA";

	// tipos dos produtos: "P" para produtos com custo em pontos, "V" para vale combustível
	// e "S" para produtos Siga Bem
	protected static final String PONTOS = "P";
	protected static final String VALE_COMBUSTIVEL = "V";
	protected static final String SIGA_BEM = "S";

	/**
	 * Messages are logged under the CTFClientCore logger name.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process parent) throws ExcecaoNaoLocal {

		SaidaApiTefC ctfOut = Contexto.getContexto().getSaidaApiTefC();

		// A null raw list ends the step with EMPTY_LIST before parsing, while a list that parses
		// to no kept products gives ERROR below.
		if (ctfOut.getProductList() == null) {
			return EMPTY_LIST;
		}
		
		logger.debug("Lista de produtos BR Premmia: " + ctfOut.getProductList());

		List<ProdutoResgateBrPremmia> products;
		int selectedProductIndex;
		try {
			products = buildProductList(ctfOut.getProductList());
			logger.debug("Quantidade de produtos = " + products.size());

			if (products.isEmpty()) {
				return ERROR;
			}

			List<String> descriptions = buildDescriptionList(products);

			// The result is a zero-based index into descriptions, which lines up with products
			// because buildDescriptionList keeps their order; -1 means the user cancelled.
			selectedProductIndex = parent.getPerifericos().showSingleChoiceMenu(parent,
					buildProductsTitle(), descriptions);
			logger.debug("Índice de produto selecionado = " + selectedProductIndex);

			if (selectedProductIndex == -1) {
				logger.info("Seleção de produto cancelada pelo usuário");
				
				// When the raw list mixes point and value products, a cancel returns
				// USER_CANCEL_SELECTION_MENU instead of USER_CANCEL.
				if (MicExibeMenuProdutosPremmia.containsPointsProducts(ctfOut.getProductList()) 
						&& MicExibeMenuProdutosPremmia.containsValueProducts(ctfOut.getProductList())) {
					return USER_CANCEL_SELECTION_MENU;
				}
				
				return USER_CANCEL;
			}

			// An index at or beyond the list size is rejected: with three products, index 3
			// returns INVALID_INPUT.
			if (selectedProductIndex >= descriptions.size()) {
				logger.info("Entrada do usuário fora do limite");
				return INVALID_INPUT;
			}
		} catch (InvalidDataException e) {
			logger.error("Erro ao montar a lista de produtos: " + e.getMessage());
			return ERROR;
		}

		// products is set here, since every path that leaves it unset has already returned.
		ProdutoResgateBrPremmia selectedProduct = products.get(selectedProductIndex);

		try {
			logger.debug("Usando como entrada para o CTF: valor=" + selectedProduct.getValue()
					+ ", código do produto = " + selectedProduct.getCode() + ", tipo do produto = "
					+ selectedProduct.getType());

			EntradaApiTefC ctfIn = Contexto.getContexto().getEntradaApiTefC();

			// The code is set before the type check, so a fuel voucher also gets its code. A
			// non-numeric code makes Integer.valueOf throw, which is caught below as
			// INVALID_CTF_DATA.
			ctfIn.setCodigoProduto(Integer.valueOf(selectedProduct.getCode()));

			// Fuel vouchers return SUCCESS_CAPTURE_VALUE and leave the transaction value unset.
			if (VALE_COMBUSTIVEL.equals(selectedProduct.getType())) {
				return SUCCESS_CAPTURE_VALUE;
			}
			if (SIGA_BEM.equals(selectedProduct.getType())) {
				// Siga Bem products mark the transaction amount in the context as points before
				// the value is set.
				Contexto.getContexto().setTrnAmountType(AmountType.POINTS);
			}
			// new BigDecimal rejects text that is not a number, and that failure also ends in
			// INVALID_CTF_DATA.
			ctfIn.setValorTransacao(new BigDecimal(selectedProduct.getValue()));
			return SUCCESS;
		} catch (Exception e) {
			logger.error("Dados inválidos de produtos BR Premmia vindos do CTF: " + e.getMessage());
			return INVALID_CTF_DATA;
		}
	}

	protected abstract String buildProductsTitle();

	protected abstract List<ProdutoResgateBrPremmia> buildProductList(String s)
			throws InvalidDataException;

	/**
	 * Splits the raw string with ApitefStringUtil, parses each entry, and keeps only products
	 * whose type is in types. Any parse failure aborts the whole list with an InvalidDataException
	 * that carries the raw string. The kept products are then sorted by their numeric index.
	 */
	protected List<ProdutoResgateBrPremmia> buildProductListFor(String list, List<String> types)
			throws InvalidDataException {
		List<ProdutoResgateBrPremmia> ret = new ArrayList<ProdutoResgateBrPremmia>();
		List<String> products = ApitefStringUtil.stringApiTefToList(list);

		for (String productData : products) {
			try {
				ProdutoResgateBrPremmia product = new ProdutoResgateBrPremmia();
				product.parse(productData);
				if (types.contains(product.getType())) {
					ret.add(product);
				}
			} catch (Exception e) {
				logger.error("Falha ao fazer a interpretação da lista de produtos BR Premmia: " + e.getMessage());
				throw new InvalidDataException(list);
			}
		}
		// The sort sets the menu order by index rather than by arrival order; it runs outside the
		// per-entry try, so a failure inside the comparator is not turned into
		// InvalidDataException.
		Collections.sort(ret, buildComparator());
		return ret;
	}

	List<String> buildDescriptionList(List<ProdutoResgateBrPremmia> products) {
		List<String> ret = new ArrayList<String>();
		for (ProdutoResgateBrPremmia p : products) {
			ret.add(p.getDescription());
		}
		return ret;
	}

	/**
	 * Compares products by getIndex() parsed as an int: indexes "3", "1", "2" sort to 1, 2, 3.
	 * Equal indexes compare as 0, and the stable Collections.sort then keeps their parse order. A
	 * non-numeric index makes Integer.parseInt throw NumberFormatException.
	 */
	Comparator<ProdutoResgateBrPremmia> buildComparator() {
		return new Comparator<ProdutoResgateBrPremmia>() {
			public int compare(ProdutoResgateBrPremmia left, ProdutoResgateBrPremmia right) {
				int leftIndex = Integer.parseInt(left.getIndex());
				int rightIndex = Integer.parseInt(right.getIndex());

				if (leftIndex > rightIndex) {
					return 1;
				} else if (leftIndex < rightIndex) {
					return -1;
				} else {
					return 0;
				}
			}
		};
	}
}
