/*
 * Checks a boarding amount against a limit derived from the inherited rate.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

public class Embarque extends Taxa {
	private BigDecimal valorEmbarque;

	public Embarque(BigDecimal valorEmbarque) {
		super();
		this.valorEmbarque = valorEmbarque;
	}

	public BigDecimal getValorEmbarque() {
		return valorEmbarque;
	}
	
	/**
	 * With a rate of 0.1 and a transaction of 100, the limit is 10.0. A null or non-positive rate
	 * makes the limit equal valorEmbarque.
	 */
	public BigDecimal calcularValorMaximo(BigDecimal valorTransacao) {
		if (getTaxa() != null && getTaxa().doubleValue() > 0) {
			return valorTransacao.multiply(getTaxa());
		}
		
		return valorEmbarque;
	}
	
	public boolean isValorValido(BigDecimal valorTransacao) {
		// With that rate, a valorEmbarque of 12 exceeds 10.0 and is invalid. Without a positive
		// rate, the check always passes.
		if (this.valorEmbarque.compareTo(calcularValorMaximo(valorTransacao)) == 1) {
			return false;
		}
		else {
			return true;	
		}
	}
	
			
}
