/*
 * Checks that a CDC plan's installments plus down payment stay within the purchase value, and that
 * the down payment must be below it.
 */
package com.fensaro.ctfclient.operacoes.model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class PlanoCDCTest {

	@Test
	void parcelasMaisEntradaNaoPassamDoValorDaCompra() {
		PlanoCDC plano = new PlanoCDC();
		plano.setNumeroParcela(3);
		plano.setValorParcela(new BigDecimal("33.33"));
		// 3 × 33.33 = 99.99 fits in 100.00; 3 × 33.34 = 100.02 does not.
		assertTrue(plano.isValidaValorParcela(new BigDecimal("100.00")));
		plano.setValorParcela(new BigDecimal("33.34"));
		assertFalse(plano.isValidaValorParcela(new BigDecimal("100.00")));

		plano.setValorEntrada(new BigDecimal("10.00"));
		// The second argument is used as the installment value: 10.00 + 3 × 30.00 = 100.00 passes,
		// 10.00 + 3 × 30.01 = 100.03 fails.
		assertTrue(plano.isValidaValorParcela(new BigDecimal("100.00"), new BigDecimal("30.00")));
		assertFalse(plano.isValidaValorParcela(new BigDecimal("100.00"), new BigDecimal("30.01")));
	}

	@Test
	void entradaPrecisaSerMenorQueACompra() {
		IPlanoComEntrada plano = new PlanoCDC();
		plano.setValorEntrada(new BigDecimal("99.99"));
		assertTrue(plano.isValidaValorEntrada(new BigDecimal("100.00")));
		plano.setValorEntrada(new BigDecimal("100.00"));
		// A down payment equal to the purchase is refused, so it must be strictly lower.
		assertFalse(plano.isValidaValorEntrada(new BigDecimal("100.00")));
		assertFalse(plano.isValidaValorEntrada(new BigDecimal("100.00"), new BigDecimal("120.00")));
	}
}
