/*
 * Abstract base for a payable bill that holds a barcode, due date, discount and surcharge, and
 * renders them as labelled text lines in toString.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;
import java.util.Date;

public abstract class Conta {
	/**
	 * Starts as an empty string, so toString prints a blank barcode rather than null unless a
	 * setter stores null; the other fields start null.
	 */
	private String codigoBarras = "";
	private Date dataVencimento;
	private BigDecimal valorDesconto;
	private BigDecimal valorAcrescimo;

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorAcrescimo(BigDecimal valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public BigDecimal getValorAcrescimo() {
		return valorAcrescimo;
	}

	@Override
	public String toString() {
		// Each field is appended as one "label = value" line ending in a newline, and a null date
		// or amount prints as "null".
		StringBuilder dadosConta = new StringBuilder();
		dadosConta.append("Codigo de Barras = " + this.codigoBarras + "\n");
		dadosConta.append("Data de Vencimento = " + this.dataVencimento + "\n");
		dadosConta.append("Valor Desconto = " + this.valorDesconto + "\n");
		dadosConta.append("Valor Acrescimo = " + this.valorAcrescimo + "\n");

		return dadosConta.toString();

	}

}
