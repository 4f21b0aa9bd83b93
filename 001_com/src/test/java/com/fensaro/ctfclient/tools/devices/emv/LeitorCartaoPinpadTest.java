/*
 * Reads cards through LeitorCartao over the pinpad driver on "COM1", with each card described by
 * key=value lines in cartao_pinpad.txt. The static reader is opened once, with a 1 s card wait,
 * and loaded with a single AID table record. Each test writes or deletes that file and calls le,
 * which registers ouvinte, enables the reader and waits for one event in the queue. It then
 * removes the listener and disables the reader. The tests cover a stripe card, a chip card, event
 * text with no digits, and a timeout when no card file exists.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.minonia.model.constants.EMVResponseCode;
import br.com.minonia.util.factories.PinpadDriverFactory;

import com.fensaro.ctfclient.tools.devices.PerifericoEntradaDadosListener;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Card reads through LeitorCartao and the pinpad driver, with the stand-in pinpad library
 * (stubs/pinpad, on java.library.path) reading the card from cartao_pinpad.txt.
 */
class LeitorCartaoPinpadTest {

	private static final Path CARTAO = Paths.get("cartao_pinpad.txt");
	/**
	 * The same timestamp is passed to iniciaCargaTabelas and to setTimeStamp before every read.
	 */
	private static final String TIMESTAMP = "0000000123";

	private static LeitorCartao leitor;

	/**
	 * This is an instance field, so under JUnit's default lifecycle each test starts with an empty
	 * queue.
	 */
	private final BlockingQueue<EventoLeitorCartao> eventos = new LinkedBlockingQueue<>();
	/**
	 * The listener's event parameter has a general type, so it is cast to the card reader event
	 * before it is queued.
	 */
	private final PerifericoEntradaDadosListener ouvinte = evento -> eventos.add((EventoLeitorCartao) evento);

	@BeforeAll
	static void abrePinpadECarregaTabelas() throws Exception {
		// 1 s de espera pelo cartao (timeout nao bloqueante do pinpad)
		GenericPinpadController.setTimeoutPin(0, 0, 0, 1);
		leitor = LeitorCartao.getInstance(PinpadDriverFactory.getInstance("COM1", true));
		leitor.iniciaCargaTabelas(TIMESTAMP);
		// The AID record is 1+2+2+2 characters, then the AID right-padded with zeros to 32, then
		// 2, then the label space-padded to 16, then 120 zeros: 177 characters in all.
		String aid = "1" + "04" + "01" + "07" + String.format("%-32s", "A0000000041010").replace(' ', '0') + "01"
				+ String.format("%-16s", "MASTERCARD") + "0".repeat(120);
		// The load line is "01" plus a three-digit length of aid.length() + 3 = 180, then the
		// record.
		leitor.executaCargaTabelas("01" + String.format("%03d", aid.length() + 3) + aid);
		// The table load must run in this order: iniciaCargaTabelas, then executaCargaTabelas,
		// then finalizaCargaTabelas.
		leitor.finalizaCargaTabelas();
	}

	@AfterAll
	static void removeCartao() throws Exception {
		// This removes the card file left by the last test that wrote one.
		Files.deleteIfExists(CARTAO);
	}

	@Test
	void leCartaoDeTarjaDoArquivo() throws Exception {
		Files.writeString(CARTAO, "numero=4761739001010010\nvalidade=12/28\nportador=JOSE DA SILVA\nmodo=tarja\nsenha=1234\n");

		EventoLeitorCartao evento = le();

		assertFalse(evento.getCartaoComErro());
		assertEquals(ConstantesEMV.CARTAO_MAGNETICO, evento.getTipoCartao());
		assertEquals("4761739001010010", evento.getPAN());
		assertTrue(evento.getTrilha2().startsWith("4761739001010010=2812"), evento.getTrilha2());
	}

	@Test
	void textoDoEventoNaoTrazAsTrilhas() throws Exception {
		Files.writeString(CARTAO, "numero=4761739001010010\nvalidade=12/28\nportador=JOSE DA SILVA\nmodo=tarja\nsenha=1234\n");

		String texto = le().getRepresentacaoString();

		assertFalse(texto.matches("(?s).*[0-9].*"), texto);
	}

	@Test
	void leCartaoComChipDoArquivo() throws Exception {
		Files.writeString(CARTAO, "numero=5502090000000015\nvalidade=06/27\nportador=MARIA SOUZA\nmodo=chip\nsenha=4321\n");

		EventoLeitorCartao evento = le();

		assertFalse(evento.getCartaoComErro());
		assertEquals(ConstantesEMV.CARTAO_EMV, evento.getTipoCartao());
		assertEquals("5502090000000015", evento.getPAN());
		// The card file's validade=06/27 comes back as the expiration date 270630.
		assertEquals("270630", evento.getAppExpirationDate());
	}

	@Test
	void semCartaoALeituraEsgotaOTempo() throws Exception {
		Files.deleteIfExists(CARTAO);

		EventoLeitorCartao evento = le();

		assertTrue(evento.getCartaoComErro());
		// With no file, the read ends after the 1 s pinpad timeout, and the event carries the
		// PP_TIMEOUT code.
		assertEquals(EMVResponseCode.PP_TIMEOUT.getId().intValue(), evento.getErroCodigo());
	}

	private EventoLeitorCartao le() throws Exception {
		leitor.setTimeStamp(TIMESTAMP);
		leitor.addListener(ouvinte, false);
		try {
			leitor.habilita();
			// The poll waits up to 10 s; a null result means the reader sent no event, and
			// assertNotNull fails.
			EventoLeitorCartao evento = eventos.poll(10, TimeUnit.SECONDS);
			assertNotNull(evento, "nenhum evento do leitor");
			return evento;
		} finally {
			// Removing the listener in finally keeps the static reader from holding this test's
			// listener after the test ends, even when the read fails.
			leitor.removeListener(ouvinte);
			leitor.desabilita();
		}
	}
}
