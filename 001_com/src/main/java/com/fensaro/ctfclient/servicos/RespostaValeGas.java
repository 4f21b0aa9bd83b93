/*
 * Serializable bean for the result of a gas-voucher purchase, holding the chosen operator and
 * product and the number of the e-voucher issued.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;

/**
 * Resposta da compra de vale-gás: operadora e produto escolhidos e o número do e-vale emitido.
 */
public class RespostaValeGas implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The operator description has a setter only, so nothing here reads it back, unlike the
	 * product fields and the voucher number.
	 */
	private String descricaoOperadora;
	/**
	 * Product code is an int, so a leading zero in a code given as text is not kept.
	 */
	private int codigoProduto;
	private String descricaoProduto;
	private String numeroEVale;

	public void setDescricaoOperadora(String descricaoOperadora) {
		this.descricaoOperadora = descricaoOperadora;
	}

	public int getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(int codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public String getNumeroEVale() {
		return numeroEVale;
	}

	public void setNumeroEVale(String numeroEVale) {
		this.numeroEVale = numeroEVale;
	}

}
