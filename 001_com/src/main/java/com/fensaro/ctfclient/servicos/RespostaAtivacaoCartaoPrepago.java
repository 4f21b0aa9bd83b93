/*
 * Holds prepaid card activation amounts and renders them as one fixed-layout string.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class RespostaAtivacaoCartaoPrepago implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private BigDecimal valorCartaoPrepago;

	private BigDecimal valorBonus;
	
	private BigDecimal valorAtivacao;
	
	private BigDecimal valorDesconto;

	private BigDecimal valorPago;
	private BigDecimal valorMinimo;
	
	public BigDecimal getValorMinimo() {
		return valorMinimo;
	}

	public void setValorMinimo(BigDecimal valorMinimo) {
		this.valorMinimo = valorMinimo;
	}

	public BigDecimal getValorMaximo() {
		return valorMaximo;
	}

	public void setValorMaximo(BigDecimal valorMaximo) {
		this.valorMaximo = valorMaximo;
	}

	private BigDecimal valorMaximo;
	
	public BigDecimal getValorCartaoPrepago() {
		return valorCartaoPrepago;
	}

	public void setValorCartaoPrepago(BigDecimal valorCartaoPrepago) {
		this.valorCartaoPrepago = valorCartaoPrepago;
	}

	public BigDecimal getValorBonus() {
		return valorBonus;
	}

	public void setValorBonus(BigDecimal valorBonus) {
		this.valorBonus = valorBonus;
	}

	public BigDecimal getValorAtivacao() {
		return valorAtivacao;
	}

	public void setValorAtivacao(BigDecimal valorAtivacao) {
		this.valorAtivacao = valorAtivacao;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public BigDecimal getValorPago() {
		return valorPago;
	}

	public void setValorPago(BigDecimal valorPago) {
		this.valorPago = valorPago;
	}

	@Override
	public String toString() {
		// Fields always appear in this order, which differs from declaration order: prepaid,
		// bonus, activation, discount, paid, minimum, maximum.
		return format(valorCartaoPrepago, 12) + format(valorBonus,12) + format(valorAtivacao, 12)
				+ format(valorDesconto,12) + format(valorPago,12) + format(valorMinimo,12) + format(valorMaximo,12);
	}

	/**
	 * Converts an amount to whole hundredths for the fixed layout, with null counted as zero.
	 * DecimalFormat "0" rounds HALF_EVEN, so 12.345 becomes 1234.5 and then "1234", while 12.34
	 * becomes "1234" directly. The digits are then passed to StringUtil.completaString with width
	 * tam and fill '0'.
	 */
	private String format(BigDecimal value, int tam) {
		if(value!=null) {
			value = value.multiply(new BigDecimal(100));
		}
		else {
			value = new BigDecimal(0);
		}
		DecimalFormat df = new DecimalFormat("0");
		return StringUtil.completaString(df.format(value),tam,'0',3);
	}
	
}
