/*
 * Decodes a length-prefixed split-payment string into the seller id, the order id and a list of
 * ProdutoSplitPagamento stored on the EntradaCTFClient, and can encode such a product list back to
 * text. Parsing walks the string through the shared cursor lastIndex: each field is a fixed-width
 * decimal length followed by that many characters, and each read moves the cursor past the field.
 * Each product is a pipe-separated record of nine fields, checked and converted by one getter per
 * field. Those getters either return null or -1 for an absent optional value or throw SyntaxError.
 */
package com.fensaro.ctfclient.integracao.parser;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.ProdutoSplitPagamento;
import com.fensaro.ctfclient.integracao.SyntaxError;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Classe responsavel por parsear as informacoes relativas aos produtos de split de pagamento
 */

public class SplitPagamentoParser {

	/**
	 * Zero-pads a record length to four digits in serializa, e.g. 37 becomes "0037".
	 */
	private static final DecimalFormat FORMAT_4_ZEROS = new DecimalFormat("0000");

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    private final EntradaCTFClient entrada;
    /**
     * The position of the split-payment field, used only to tag log messages.
     */
    private final String bitSplitPagamento;
	/**
	 * Amounts arrive as integers with two implied decimal places.
	 */
	private final int LEFT_POINT_VALORES = 2;
	/**
	 * Read cursor into splitInfo. It is set to 0 only by the constructor and never reset, so an
	 * instance can parse only one string.
	 */
	protected int lastIndex;

    public SplitPagamentoParser(EntradaCTFClient entrada) {
        this.entrada = entrada;
		this.lastIndex = 0;
		this.bitSplitPagamento = String.valueOf(CampoLinha2Enum.SPLIT_PAGAMENTO.getPosLinha1());
	}
	/**
	 * Realiza o parse das informacoes dos produtos e alimenta a entrada do {@link #entrada}
	 */
	public void parse(String splitInfo) throws Exception {
		// Id Seller
		entrada.setProdutoSplitPagamentoSellerId(getSplitInfoSubstring(splitInfo, lastIndex, 2));
		// Order Id
		entrada.setOrderId(getSplitInfoSubstring(splitInfo, lastIndex, 3));

		// Everything after the order id is read as consecutive product records until the cursor
		// reaches the end of the string.
		entrada.setProdutosSplitPagamento(parseProducts(splitInfo));
    }

	/**
	 * Captura a substring de acordo com o início e final esperado dentro da string splitInfo
	 * e atualiza o valor do index final no lastIndex.
	 */
	protected String getSplitInfoSubstring(String splitInfo, int index, int sizeOffset) {
		// The first sizeOffset characters give the field length. For "03ABC005ORD01" at index 0
		// with sizeOffset 2, size is 3, the result is "ABC" and lastIndex becomes 5. A second call
		// with sizeOffset 3 then reads "ORD01" and lastIndex becomes 13.
		final int size = Integer.parseInt(splitInfo.substring(index, index + sizeOffset));
		lastIndex = index + sizeOffset + size;

		// A zero length still moves the cursor past its own prefix, so the next field is read
		// correctly.
		if (size == 0) {
			return null;
		} else {
			return splitInfo.substring(index + sizeOffset, lastIndex);
		}
	}

	protected List<ProdutoSplitPagamento> parseProducts(String splitInfo) throws Exception {
		final List<ProdutoSplitPagamento> products = new ArrayList<>();

		// Runs at least once, so at least one three-digit product prefix must follow the order id.
		do {
			final ProdutoSplitPagamento product = parseProduct(splitInfo);

			// A product of length zero produces no entry in the list.
			if (product != null) {
				products.add(product);
			}
		} while (lastIndex < splitInfo.length());

		return products;
	}

	protected ProdutoSplitPagamento parseProduct(String splitInfo) throws Exception {
		// Product records use a three-digit length prefix; serializa writes a four-digit one.
		final String productString = getSplitInfoSubstring(splitInfo, lastIndex, 3);

		if (StringUtil.isEmpty(productString)) {
			return null;
		}

		ProdutoSplitPagamento product = new ProdutoSplitPagamento();

		final String[] atributosProdutoTransacao = getAtributosProdutoTransacao(productString);

		// The first attribute is not read: the identification type is always set to 4.
		product.setTipoIdentificacao(4);
		product.setCodigo(getCodigo(atributosProdutoTransacao[1].trim()));
		product.setQuantidade(getQuantidade(atributosProdutoTransacao[2].trim()));
		product.setValorUnitario(getValorUnitario(atributosProdutoTransacao[3].trim()));
		product.setNome(getDescricaoProduto(atributosProdutoTransacao[4].trim()));
		product.setIdSubseller(getIdSubseller(atributosProdutoTransacao[5].trim()));
		product.setValorJuros(getValorJuros(atributosProdutoTransacao[6].trim()));
		product.setPorcentagemTaxa(getValorPorcentagem(atributosProdutoTransacao[7].trim()));
		product.setValorTaxa(getValorTaxa(atributosProdutoTransacao[8].trim()));

		return product;
	}

	protected String getCodigo(String codigo) throws SyntaxError {
		if (codigo != null && codigo.length() != 0) {
			return codigo;
		} else {
			logger.warn("O campo Código não estava presente. Bit= ".concat(bitSplitPagamento));
			return null;
		}
	}

	/**
	 * An absent quantity yields null with a warning, while a non-numeric one is rejected.
	 */
	protected Integer getQuantidade(String quantidade) throws Exception {
		if (quantidade != null && quantidade.length() != 0) {
			try {
				return Integer.parseInt(quantidade);
			} catch (NumberFormatException e) {
				logger.error(
						"Erro na captura de produtos da transacao. Campo 'Quantidade' possui caracteres inválidos. Erro no bit= "
								.concat(bitSplitPagamento));
				throw new SyntaxError(3, 8);
			} catch (Exception e) {
				logger.error("Erro no bit= ".concat(bitSplitPagamento));
				logger.error("Erro não identificado: ".concat(e.getMessage()));
				throw e;
			}
		} else {
			logger.warn("O campo Quantidade não estava presente. Bit= ".concat(bitSplitPagamento));
		}

		return null;
	}

	protected BigDecimal getValorUnitario(String valorUnitario) throws Exception {
		// The value must be a signed or unsigned digit string of at most 12 characters, which
		// always fits in a long, and must be greater than zero. For example, "-5" passes the
		// pattern but fails the sign test. "1500" becomes 15.00.
		if (valorUnitario != null && valorUnitario.length() != 0 && valorUnitario.length() <= 12 && valorUnitario.matches("[+-]?\\d+") && Long.parseLong(valorUnitario) > 0) {
			try {
				return new BigDecimal(valorUnitario).movePointLeft(LEFT_POINT_VALORES);
			} catch (NumberFormatException e) {
				logger.error("Erro no bit= ".concat(bitSplitPagamento));
				throw new SyntaxError(3, 9);
			} catch (Exception e) {
				logger.error("Erro no bit= ".concat(bitSplitPagamento));
				logger.error(e.getMessage());
				throw e;
			}
		} else {
			logger.error(
					"Erro na captura de produtos da transacao. Campo 'Valor Unitário' é obrigatório, deve ser maior que zero e deve conter no máximo 12 caracteres. Erro no bit= "
							.concat(bitSplitPagamento));
			throw new SyntaxError(3, 9);
		}
	}

	protected String getDescricaoProduto(String descricaoProduto) throws SyntaxError {
		if (descricaoProduto != null && descricaoProduto.length() != 0) {
			return descricaoProduto;
		} else {
			logger.warn("O campo Descrição de Produto não estava presente. Bit= ".concat(bitSplitPagamento));
			return null;
		}
	}

	/**
	 * Unlike code, name and quantity, the sub-seller id is mandatory.
	 */
	protected String getIdSubseller(String idSubseller) throws SyntaxError {
		if (idSubseller != null && idSubseller.length() != 0) {
			return idSubseller;
		} else {
			logger.error("Erro na captura de produtos da transacao. Campo 'Id Subseller' é obrigatório. Erro no bit= "
					.concat(bitSplitPagamento));
			throw new SyntaxError(3, 11);
		}
	}

	protected BigDecimal getValorJuros(String valorJuros) throws Exception {
		if (valorJuros != null && !valorJuros.isEmpty()) {
			try {
				return new BigDecimal(valorJuros).movePointLeft(LEFT_POINT_VALORES);
			} catch (NumberFormatException e) {
				logger.error(
						"Erro na captura de produtos da transacao. Campo 'Valor Juros' possui um caracter inválido. Erro no bit= "
								.concat(bitSplitPagamento));
				throw new SyntaxError(3, 12);
			} catch (Exception e) {
				logger.error("Erro no bit= ".concat(bitSplitPagamento));
				logger.error(e.getMessage());
				throw e;
			}
		} else {
			// -1 marks an absent value, and serializa turns it back into an empty field.
			return new BigDecimal(-1);
		}
	}

	/**
	 * Accepts at most three integer digits and at most six decimal digits. "12.5" and "100.000001"
	 * pass, "1000" fails, and without a point the length must be under 4.
	 */
	protected boolean validaPorcentagem(String valorPorcentagem) {
		final int indexDoPonto = valorPorcentagem.indexOf(".");
		String subStringPercentagem;

		if (indexDoPonto != -1) {
			subStringPercentagem = valorPorcentagem.substring(0, indexDoPonto);

			if (subStringPercentagem.length() > 3) {
				return false;
			}

			// + 1 para não ficar o ponto
			subStringPercentagem = valorPorcentagem.substring(indexDoPonto + 1, valorPorcentagem.length());

			if (subStringPercentagem.length() > 6) {
				return false;
			}

			return true;
		}

		return valorPorcentagem.length() < 4;
	}

	protected BigDecimal getValorPorcentagem(String valorPorcentagem) throws Exception {
		if (valorPorcentagem != null && !valorPorcentagem.isEmpty()) {
			if (validaPorcentagem(valorPorcentagem)) {
				try {
					// Unlike the amounts, the percentage keeps its own decimal point and is not
					// shifted.
					return new BigDecimal(valorPorcentagem);
				} catch (NumberFormatException e) {
					logger.error(
							"Erro na captura de produtos da transacao. Campo 'Porcentagem Taxa' possui caracter inválido. Erro no bit= "
									.concat(bitSplitPagamento));
					throw new SyntaxError(3, 12);
				} catch (Exception e) {
					logger.error("Erro no bit= ".concat(bitSplitPagamento));
					logger.error(e.getMessage());
					throw e;
				}
			} else {
				logger.error(
						"Erro na captura de produtos da transacao. Campo 'Porcentagem Taxa' possui caracter inválido. Erro no bit= "
								.concat(bitSplitPagamento));
				throw new SyntaxError(3, 12);
			}
		} else {
			return new BigDecimal(-1);
		}
	}

	/**
	 * "250" becomes 2.50. An empty field falls through to the -1 sentinel.
	 */
	protected BigDecimal getValorTaxa(String valorTaxa) throws Exception {
		if (valorTaxa != null && !valorTaxa.isEmpty()) {
			try {
				return new BigDecimal(valorTaxa).movePointLeft(LEFT_POINT_VALORES);
			} catch (NumberFormatException e) {
				logger.error(
						"Erro na captura de produtos da transacao. Campo 'Valor Taxa' possui caracter inválido. Erro no bit= "
								.concat(bitSplitPagamento));
				throw new SyntaxError(3, 12);
			} catch (Exception e) {
				logger.error("Erro no bit= ".concat(bitSplitPagamento));
				logger.error(e.getMessage());
				throw e;
			}
		}
		return new BigDecimal(-1);
	}


	protected String[] getAtributosProdutoTransacao(String produtoTransacao) throws SyntaxError {
		// Turning each "||" into "| |" keeps an empty field from being dropped by split as a
		// trailing empty string; trim removes the space later. A lookahead is used, so "|||"
		// becomes "| | |".
		final String[] atributosProdutoTransacao = produtoTransacao.replaceAll("\\|(?=\\|)", "| ")
				.split("\\|");

		// Exactly nine fields are required because parseProduct reads indexes 1 to 8.
		if (atributosProdutoTransacao.length != 9) {
			logger.error(
					"Erro na captura de produtos da transacao. Numero de atributos diferente do esperado (9). Erro no bit= "
							.concat(bitSplitPagamento));
			throw new SyntaxError(3, 6);
		}

		return atributosProdutoTransacao;
	}

	/**
	 * Writes each product as nine pipe-terminated fields, prefixed by the record length in four
	 * digits. Amounts lose their decimal point, so 15.00 becomes "1500", and are then filled to 12
	 * characters with '0' by StringUtil.completaString.
	 */
	public String serializa(List<ProdutoSplitPagamento> produtos) {
		final StringBuffer result = new StringBuffer();
		String bufferInfo;

		for (ProdutoSplitPagamento produto : produtos) {
			bufferInfo = produto.getTipoIdentificacao() + "|" + Objects.toString(produto.getCodigo(), "") + "|" + Objects.toString(produto.getQuantidade(), "") + "|" +
					StringUtil.completaString(produto.getValorUnitario().toString().replaceAll("\\.", ""), 12, '0', 3) + "|" + Objects.toString(produto.getNome(), "") + "|" + produto.getIdSubseller() + "|";
			
			if(null != produto.getValorJuros()) {
				// Interest, percentage and fee equal to -1 are written as empty fields, mirroring
				// the parse defaults. A null interest is also written as empty.
				bufferInfo += produto.getValorJuros().compareTo(new BigDecimal(-1)) == 0 ? "|" : getValorFormatado(produto.getValorJuros(), 12, '0', 3) + "|";
			}else {
				bufferInfo += "|";
			}

			// The percentage is written with its decimal point, matching how getValorPorcentagem
			// reads it.
			bufferInfo += produto.getPorcentagemTaxa().compareTo(new BigDecimal(-1)) == 0 ? "|" : produto.getPorcentagemTaxa() + "|";
			bufferInfo += produto.getValorTaxa().compareTo(new BigDecimal(-1)) == 0 ? "|" : getValorFormatado(produto.getValorTaxa(), 12, '0', 3) + "|";

			// The prefix counts the characters of the record, including all pipe separators.
			result.append(FORMAT_4_ZEROS.format(bufferInfo.length())).append(bufferInfo);
		}

		return result.toString();
	}

	/**
	 * A null amount is written as a padded "0".
	 */
	private String getValorFormatado(BigDecimal valor, int tamanho, char complemento, int lado) {
		return valor != null ? StringUtil.completaString(valor.toString().replaceAll("\\.", ""), tamanho,
				complemento, lado) : StringUtil.completaString("0", tamanho, complemento, lado);
	}
}
