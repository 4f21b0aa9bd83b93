/*
 * Checks that ValidateFieldUtil.isDigit accepts only numbers above zero, decimals included, and
 * rejects text, negatives, zero, empty and null.
 */
package com.belrelia.touchkeyboard.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValidateFieldUtilTest {

	@Test
	void sizeMustBeANumberAboveZero() {
		assertTrue(ValidateFieldUtil.isDigit("40"));
		assertTrue(ValidateFieldUtil.isDigit("12.5"));
		assertFalse(ValidateFieldUtil.isDigit("abc"));
		assertFalse(ValidateFieldUtil.isDigit("-5"));
		assertFalse(ValidateFieldUtil.isDigit("0"));
		assertFalse(ValidateFieldUtil.isDigit(""));
		assertFalse(ValidateFieldUtil.isDigit(null));
	}
}
