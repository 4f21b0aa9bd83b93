/*
 * Sends key presses straight to ProtocoloTecladoPC and checks which listener gets the sequence: a
 * default listener, or one registered with prefix '#' and keys '1' and '2'. Typing "#12" with no
 * suffix, then pausing, sends "{49,50}" (the codes of '1' and '2') to the prefix listener and
 * nothing to the default one.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The test creates an AWT Frame, which needs a display, so it is skipped when DISPLAY is unset.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class ProtocoloTecladoPCTest {

	@Test
	void semSufixoASequenciaVaiAoOuvinteDoPrefixoQuandoAsTeclasParam() throws Exception {
		Frame janela = new Frame();
		ProtocoloTecladoPC proto = ProtocoloTecladoPC.getInstancia(janela);
		BlockingQueue<String> padrao = new LinkedBlockingQueue<>();
		BlockingQueue<String> doPrefixo = new LinkedBlockingQueue<>();
		try {
			proto.addProtocoloTecladoPCListener(null, null, 1, null, ev -> padrao.add(ev.getRepresentacaoString()));
			proto.addProtocoloTecladoPCListener(new int[] { '#' }, null, 10, new int[] { '1', '2' },
					ev -> doPrefixo.add(ev.getRepresentacaoString()));
			// the user types the prefix and the data, then pauses
			for (char c : "#12".toCharArray())
				proto.keyPressed(new KeyEvent(janela, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
			// The poll waits up to 2 s for the pause to close the sequence; if it times out, the
			// message shows what the default listener got instead.
			assertEquals("{49,50}", doPrefixo.poll(2, TimeUnit.SECONDS), "default listener got " + padrao);
			assertEquals(0, padrao.size());
		} finally {
			// The protocol's resources are released and the frame disposed even when an assertion
			// fails.
			proto.liberaRecursos();
			janela.dispose();
		}
	}
}
