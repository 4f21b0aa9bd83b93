package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

/**
 * Valor de recarga de celular oferecido pela operadora, com o bônus que o acompanha. Descrição e
 * validade são os textos da operadora para o valor, quando ela os informa.
 */
public class ValorRecargaTelefone {

	private BigDecimal valor;
	private BigDecimal bonus;
	private String descricao;
	private String validade;

	public ValorRecargaTelefone() {
	}

	public ValorRecargaTelefone(BigDecimal valor, BigDecimal bonus, String descricao, String validade) {
		this.valor = valor;
		this.bonus = bonus;
		this.descricao = descricao;
		this.validade = validade;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getBonus() {
		return bonus;
	}

	public void setBonus(BigDecimal bonus) {
		this.bonus = bonus;
	}
}
