/*
 * Installment plan adding a down payment, valid only when strictly below the transaction amount.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

public class PlanoAdministradoraIATA extends PlanoAdministradora 
	implements IPlanoComEntrada {

	private BigDecimal valorEntrada;
	
	@Override
	public BigDecimal getValorEntrada() {
		return valorEntrada;
	}

	@Override
	public void setValorEntrada(BigDecimal valorEntrada) {
		this.valorEntrada = valorEntrada;
	}

	/**
	 * Uses the stored entry, so it must be set first or a NullPointerException follows; entry 100
	 * against amount 100 fails, 99.99 passes.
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
	
	/**
	 * Same rule applied to a given entry instead of the stored one.
	 */
	@Override
	public boolean isValidaValorEntrada(BigDecimal valorTransacao, BigDecimal entrada) {
		if( entrada.compareTo( valorTransacao )  ==  0 || 
				entrada.compareTo( valorTransacao )  ==  1 ) {
			return false;
		} else {
			return true;
		}
	}

}
