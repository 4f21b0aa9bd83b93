/*
 * Checks a service fee against a ceiling computed from a transaction amount. The ceiling is the
 * rate percent of the amount when the rate is positive; otherwise it is the fee itself, which then
 * always passes. The static overloads take the rate as an argument instead of the inherited one.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

//Taxa Serviço
public class Servico extends Taxa {

	private BigDecimal valorServico;

	public Servico(BigDecimal valorServico) {
		this.valorServico = valorServico;
	}

	public BigDecimal getValorServico() {
		return valorServico;
	}


	@Override
	public BigDecimal calcularValorMaximo(BigDecimal valorTransacao) {
		if (this.getTaxa() != null && this.getTaxa().doubleValue() > 0) {
			// Rounding mode 5 is half-down at the product's scale, e.g. 200.00 × 2.5 = 500.000,
			// and ÷100 gives 5.000.
			return valorTransacao.multiply(this.getTaxa()).divide(new BigDecimal(100), 5);
		}
		else
			return valorServico;
	}
	public static BigDecimal calcularValorMaximo(BigDecimal valorTransacao, BigDecimal taxa, BigDecimal valorServico) {
		if (taxa != null && taxa.doubleValue() > 0) {
			return valorTransacao.multiply(taxa).divide(new BigDecimal(100), 5);
		}
		else
			return valorServico;
	}

	public static boolean isValorValido(BigDecimal valorTransacao,BigDecimal taxa, BigDecimal valorServico){
		if (valorServico.compareTo( calcularValorMaximo(valorTransacao,taxa,valorServico) )==1) {
			return false;
		}else {
			return true;
		}		
	}
	
	@Override
	public boolean isValorValido(BigDecimal valorTransacao) {		
		if (valorServico.compareTo( calcularValorMaximo(valorTransacao) )==1) {
			return false;
		}else {
			return true;
		}		
	}

}
