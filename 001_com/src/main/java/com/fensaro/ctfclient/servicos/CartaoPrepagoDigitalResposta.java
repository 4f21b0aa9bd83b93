/*
 * Serializable bean for one digital prepaid card from a query list, holding its EAN code,
 * description and value, which are filled through setters and read back through getters.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Um cartão pré-pago digital da lista devolvida pela consulta: código EAN, descrição e valor.
 */
public class CartaoPrepagoDigitalResposta implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoEAN;
	private String descricao;
	/**
	 * Held as BigDecimal so the amount has no binary rounding; the bean applies no scale, sign or
	 * range check.
	 */
	private BigDecimal valor;

	public String getCodigoEAN() {
		return codigoEAN;
	}

	public void setCodigoEAN(String codigoEAN) {
		this.codigoEAN = codigoEAN;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

}
