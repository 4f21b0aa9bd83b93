/*
 * Cash plan carrying a purchase-with-withdrawal flag and a withdrawal amount; nothing here ties
 * the amount to the flag.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

public class PlanoAVista extends Plano implements IPlanoModoCredito{

	private boolean compreSaque;
	
	private BigDecimal valorSaque;
	
	public PlanoAVista() {
		
	}
	
	public boolean isCompreSaque() {
		return compreSaque;
	}

	public void setCompreSaque(boolean compraSaque) {
		this.compreSaque = compraSaque;
	}

	public BigDecimal getValorSaque() {
		return valorSaque;
	}

	public void setValorSaque(BigDecimal valorSaque) {
		this.valorSaque = valorSaque;
	}
	
}
