package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

/**
 * Parcela devolvida pela consulta de financiamento: numero de parcelas, valor da parcela, valor
 * total financiado, taxa de juros e codigo do plano.
 */
public class TaxaJuroParcela extends Parcela {

	private int numero;

	private BigDecimal valorTotal;

	private BigDecimal taxaJuros;

	private int codigoPlano;

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public BigDecimal getTaxaJuros() {
		return taxaJuros;
	}

	public void setTaxaJuros(BigDecimal taxaJuros) {
		this.taxaJuros = taxaJuros;
	}

	public int getCodigoPlano() {
		return codigoPlano;
	}

	public void setCodigoPlano(int codigoPlano) {
		this.codigoPlano = codigoPlano;
	}
}
