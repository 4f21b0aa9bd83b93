/*
 * Mutable holder for the options of a digital credit load: a list of fixed values, a list of bonus
 * amounts, and minimum and maximum bounds for a variable amount. The two counts are separate ints
 * that nothing here derives from or checks against the list sizes, so callers must keep them
 * consistent. The lists are stored and returned by reference, exactly as passed to the setters.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * Valores e bonus da carga de credito digital
 *
 */
public class ValoresCreditoDigital {

	private int qtdeValores;
	
	private int qtdeBonus;
	
	private BigDecimal valorVariavelMinimo;
	
	private BigDecimal valorVariavelMaximo;
	
	private List<BigDecimal> valores;
	
	private List<BigDecimal> bonus;

	public int getQtdeBonus() {
		return qtdeBonus;
	}

	public void setQtdeBonus(int qtdeBonus) {
		this.qtdeBonus = qtdeBonus;
	}

	public int getQtdeValores() {
		return qtdeValores;
	}

	public void setQtdeValores(int qtdeValores) {
		this.qtdeValores = qtdeValores;
	}

	public List<BigDecimal> getBonus() {
		return bonus;
	}

	public void setBonus(List<BigDecimal> valoresBonus) {
		this.bonus = valoresBonus;
	}

	public List<BigDecimal> getValores() {
		return valores;
	}

	public void setValores(List<BigDecimal> valores) {
		this.valores = valores;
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
