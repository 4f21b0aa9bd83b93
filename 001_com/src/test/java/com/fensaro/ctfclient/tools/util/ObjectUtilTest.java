/*
 * Checks how objectTypeReturn types a text value: digits give a number, "false" gives a Boolean,
 * anything else stays a String.
 */
package com.fensaro.ctfclient.tools.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The typing of configCTFClient.xml values: numeric settings such as numeroSite 1 stay numbers. */
class ObjectUtilTest {

	@Test
	void digitosSaoNumerosNaoBooleanos() {
		assertEquals(1, ObjectUtil.objectTypeReturn("1"));
		assertEquals(0, ObjectUtil.objectTypeReturn("0"));
		assertEquals(2500, ObjectUtil.objectTypeReturn("2500"));
		// 11222333000181 is beyond int range, so the expected value is a Long.
		assertEquals(11222333000181L, ObjectUtil.objectTypeReturn("11222333000181"));
		assertEquals(Boolean.FALSE, ObjectUtil.objectTypeReturn("false"));
		assertEquals("dll", ObjectUtil.objectTypeReturn("dll"));
	}
}
