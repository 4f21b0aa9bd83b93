/*
 * Holds the result of a digital credit value lookup: a list of offered values filled one at a time
 * by addValor, plus a minimum and maximum for a variable value. The list is created lazily, so it
 * stays null until the first addValor or setValores call.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.apitef.model.ValorRecargaTelefone;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ConsultaValoresCreditoDigital {
	
	private BigDecimal valorVariavelMinimo;
	private BigDecimal valorVariavelMaximo;
	private List valores;

	/**
	 * Returns 0 instead of failing while the list has not been created yet.
	 */
	public int getQtdeValores() {
		if (valores != null) {
			return valores.size();
		} else {
			return 0;
		}
	}

	public List getValores() {
		return valores;
	}

	public void setValores(List valores) {
		this.valores = valores;
	}
	
	public void addValor(ValorRecargaTelefone valorRecarga) {
		if(valores==null) {
			valores = new ArrayList();
		}
		valores.add(valorRecarga);
	}

	public BigDecimal getValorVariavelMaximo() {
		return valorVariavelMaximo;
	}

	public void setValorVariavelMaximo(BigDecimal valorVariavelMaximo) {
		this.valorVariavelMaximo = valorVariavelMaximo;
	}

	public BigDecimal getValorVariavelMinimo() {
		return valorVariavelMinimo;
	}

	public void setValorVariavelMinimo(BigDecimal valorVariavelMinimo) {
		this.valorVariavelMinimo = valorVariavelMinimo;
	}

}
