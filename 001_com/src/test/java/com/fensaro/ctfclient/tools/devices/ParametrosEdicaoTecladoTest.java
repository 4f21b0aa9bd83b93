/*
 * Checks keyboard edit parameters built from a mask: the empty value with defaults removed, and
 * that a reconfiguration made during an edit waits until the edit ends.
 */
package com.fensaro.ctfclient.tools.devices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ParametrosEdicaoTecladoTest {

	/**
	 * Only the mask changes between tests; every other argument is fixed, with "ENTRA" as the
	 * single key in the array.
	 */
	private static ParametrosEdicaoTeclado parametros(String mascara) throws Exception {
		return new ParametrosEdicaoTeclado(false, false, true, mascara, 1, 0, ",", ".", false, "", 0, 0, null,
				new String[] { "ENTRA" }, false);
	}

	@Test
	void posicoesVaziasDepoisDeUmLiteralTomamOPreenchimentoDoSeuCerquilha() throws Exception {
		// the technical write-off's date and time, the date typed and the time left empty
		ParametrosEdicaoTeclado p = parametros("#D9#D9//#M9#M9//#A9#A9 #H9#H9:#M9#M9");
		char[] buffer = p.monteValorVazio();
		"010125".getChars(0, 6, buffer, 0);
		// Typing 010125 into the date positions and removing defaults drops the literal separators
		// and leaves each empty time position as its default letter, which gives HHMM.
		assertEquals("010125HHMM", new String(p.removaDefaults(buffer, true)));
	}

	@Test
	void reconfiguracaoEsperaOFimDaEdicaoEContinua() throws Exception {
		ParametrosEdicaoTeclado p = parametros("999");
		p.setEmEdicao(true);
		Thread outra = new Thread(() -> {
			try {
				p.setParametros("99", "", new String[] { "ENTRA" });
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		outra.setDaemon(true);
		outra.start();
		// The pause gives the other thread time to reach setParametros and block before the edit
		// is ended.
		Thread.sleep(200);
		p.setEmEdicao(false);
		// The join is bounded to 2 s, and the thread is a daemon, so a thread that never returns
		// cannot keep the JVM running.
		outra.join(2000);
		assertFalse(outra.isAlive(), "setParametros still waits after the edit ended");
	}
}
