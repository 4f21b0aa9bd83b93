/*
 * Installment plan with a down payment and a fixed installment value, checking that the entry is
 * below the transaction amount and that installments plus entry do not exceed it.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

public class PlanoCDC extends PlanoParcelado 
	implements IPlanoValorParcela, IPlanoComEntrada {

	private BigDecimal valorEntrada;
	
	private BigDecimal valorParcela;

	public BigDecimal getValorEntrada() {
		return valorEntrada;
	}

	public void setValorEntrada(BigDecimal valorEntrada) {
		this.valorEntrada = valorEntrada;
	}
	
	public BigDecimal getValorParcela() {
		return valorParcela;
	}

	public void setValorParcela(BigDecimal valorParcela) {
		this.valorParcela = valorParcela;
	}
	
	public boolean isNumeroMinimoValido(){
		return false;
	}

	/**
	 * True only when the stored entry is strictly below the amount; an unset entry throws
	 * NullPointerException.
	 */
	@Override
	public boolean isValidaValorEntrada(BigDecimal valorTransacao) {
		if( valorEntrada.compareTo( valorTransacao ) == 0 || 
				valorEntrada.compareTo( valorTransacao ) ==1 ) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public boolean isValidaValorEntrada(BigDecimal valorTransacao, BigDecimal entrada) {
		if( entrada.compareTo( valorTransacao ) == 0 || 
				entrada.compareTo( valorTransacao ) ==1 ) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * A null entry is replaced by zero and kept, so getValorEntrada returns 0 afterwards; fails
	 * when installment times count plus entry exceeds the amount, e.g. 35*3+10 = 115 against 100.
	 */
	public boolean isValidaValorParcela( BigDecimal valorTransacao ) {
		if( this.valorEntrada == null ) {
			this.valorEntrada = new BigDecimal(0);
		}
		BigDecimal valorCalculado = this.valorParcela.multiply(new BigDecimal( getNumeroParcela() )).
				add( this.valorEntrada );
		if(valorCalculado.compareTo( valorTransacao ) == 1) {
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * Same rule with the given installment value, still using the stored entry.
	 */
	@Override
	public boolean isValidaValorParcela( BigDecimal valorTransacao, BigDecimal valorParcela ) {
		if( this.valorEntrada == null ) {
			this.valorEntrada = new BigDecimal(0);
		}
		BigDecimal valorCalculado = valorParcela.multiply(new BigDecimal( getNumeroParcela() )).
				add( this.valorEntrada );
		if(valorCalculado.compareTo( valorTransacao ) == 1) {
			return false;
		}else {
			return true;
		}
	}
	
}
