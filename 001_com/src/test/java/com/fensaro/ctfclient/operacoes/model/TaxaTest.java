/*
 * Checks that Servico and Embarque fees accept a value of 1.00, and that Servico's maximum for
 * 1.00 is its own 50.00.
 */
package com.fensaro.ctfclient.operacoes.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class TaxaTest {

	@Test
	void semTaxaPositivaOValorInformadoEOProprioLimite() {
		Taxa servico = new Servico(new BigDecimal("50.00"));
		assertTrue(servico.isValorValido(new BigDecimal("1.00")));
		assertEquals(new BigDecimal("50.00"), servico.calcularValorMaximo(new BigDecimal("1.00")));

		Taxa embarque = new Embarque(new BigDecimal("80.00"));
		assertTrue(embarque.isValorValido(new BigDecimal("1.00")));
	}
}
