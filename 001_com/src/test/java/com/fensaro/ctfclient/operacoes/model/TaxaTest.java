package com.fensaro.ctfclient.operacoes.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class TaxaTest {

	@Test
	void taxaDeServicoLimitadaAoPercentualDaTransacao() {
		Taxa servico = new Servico(new BigDecimal("5.00"));
		servico.setTaxa(new BigDecimal("2.5"));
		// 2,5% de 200,00 = 5,00: cabe; 2,5% de 199,00 = 4,975: nao cabe
		assertEquals(0, new BigDecimal("5.00").compareTo(servico.calcularValorMaximo(new BigDecimal("200.00"))));
		assertTrue(servico.isValorValido(new BigDecimal("200.00")));
		assertFalse(servico.isValorValido(new BigDecimal("199.00")));
	}

	@Test
	void semTaxaPositivaOValorInformadoEOProprioLimite() {
		Taxa servico = new Servico(new BigDecimal("50.00"));
		assertTrue(servico.isValorValido(new BigDecimal("1.00")));
		servico.setTaxa(BigDecimal.ZERO);
		assertEquals(new BigDecimal("50.00"), servico.calcularValorMaximo(new BigDecimal("1.00")));

		Taxa embarque = new Embarque(new BigDecimal("80.00"));
		assertTrue(embarque.isValorValido(new BigDecimal("1.00")));
	}

	@Test
	void taxaDeEmbarqueLimitadaAFracaoDaTransacao() {
		Taxa embarque = new Embarque(new BigDecimal("10.00"));
		embarque.setTaxa(new BigDecimal("0.10"));
		assertTrue(embarque.isValorValido(new BigDecimal("100.00")));
		assertFalse(embarque.isValorValido(new BigDecimal("99.99")));
	}
}
