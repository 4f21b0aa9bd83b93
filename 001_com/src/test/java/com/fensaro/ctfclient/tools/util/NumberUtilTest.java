/*
 * Checks NumberUtil: isNumeric accepts only strings made entirely of digits, and zerosEsquerda
 * turns a code with leading zeros or surrounding spaces into its int value.
 */
package com.fensaro.ctfclient.tools.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NumberUtilTest {

	@Test
	void numericoSoComDigitos() {
		assertTrue(NumberUtil.isNumeric("0123456789"));
		assertFalse(NumberUtil.isNumeric(""));
		assertFalse(NumberUtil.isNumeric(null));
		assertFalse(NumberUtil.isNumeric(" 1"));
		assertFalse(NumberUtil.isNumeric("-1"));
		assertFalse(NumberUtil.isNumeric("1.0"));
	}

	@Test
	void zerosEsquerdaDaOValorDoCodigo() {
		assertEquals(986, NumberUtil.zerosEsquerda("0986"));
		assertEquals(840, NumberUtil.zerosEsquerda(" 840 "));
		assertEquals(0, NumberUtil.zerosEsquerda("000"));
		// Letters cannot be parsed, so a non-numeric code throws.
		assertThrows(NumberFormatException.class, () -> NumberUtil.zerosEsquerda("USD"));
	}
}
