package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

/**
 * Taxa cobrada junto com a transacao (servico, embarque). A taxa, quando positiva, limita o valor
 * da cobranca em relacao ao valor da transacao; cada subclasse diz como.
 */
public abstract class Taxa {

	private BigDecimal taxa;

	public BigDecimal getTaxa() {
		return taxa;
	}

	public abstract BigDecimal calcularValorMaximo(BigDecimal valorTransacao);

	public abstract boolean isValorValido(BigDecimal valorTransacao);
}
