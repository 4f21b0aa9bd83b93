package com.fensaro.ctfclient.tools.util.internacionalizacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fensaro.ctfclient.info.constantes.TransacaoCTF;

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

	@Test
	void nomeDaTransacaoPeloCodigoCTF() {
		Language language = new JPanelLanguage();
		assertEquals("PAGAMENTO PIX", language.getMessage(TransacaoCTF.buscaPorKeyCTF("H8").getNomeMessageEnum()));
		assertEquals("CANCELAMENTO", language.getMessage(TransacaoCTF.buscaPorKeyCTF("31").getNomeMessageEnum()));
	}
}
