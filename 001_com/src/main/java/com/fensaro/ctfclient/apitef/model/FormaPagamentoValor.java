package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

/**
 * Uma forma de pagamento com o valor pago nela, como a automação informa (tipo de 2 dígitos e
 * valor).
 */
public class FormaPagamentoValor {

	private int tipo;
	private BigDecimal valor;

	public FormaPagamentoValor() {
	}

	public FormaPagamentoValor(int tipo, BigDecimal valor) {
		this.tipo = tipo;
		this.valor = valor;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
