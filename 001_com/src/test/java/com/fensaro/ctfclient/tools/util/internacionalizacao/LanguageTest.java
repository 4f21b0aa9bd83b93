/*
 * Requires every MessageEnum constant to have non-null text in both Language implementations; the
 * failure message names the class and the constant.
 */
package com.fensaro.ctfclient.tools.util.internacionalizacao;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class LanguageTest {

	@Test
	void todaMensagemTemTextoNasDuasLinguas() {
		for (Language language : new Language[] {new JPanelLanguage(), new DisplayFisicoCSILanguage()}) {
			for (MessageEnum m : MessageEnum.values()) {
				assertNotNull(language.getMessage(m), language.getClass().getSimpleName() + " " + m);
			}
		}
	}
}
