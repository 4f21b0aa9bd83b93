/*
 * Runs PortaSerial over two linked pseudo-terminals that socat creates in a temp folder for each
 * test, so socat must be on the PATH. Both paths are published in javax.comm.serialports before
 * any port opens. One test sends STX '4' '2' ETX from A to B, waits for B's DATA_AVAILABLE, reads
 * the four bytes, then sends ACK back to A. The other test closes and reopens one port object and
 * checks that the 200 ms read timeout still ends the read.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.comm.SerialPortEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Serial round trip through PortaSerial and the javax.comm stand-in (stubs/javax-comm) over a
 * pseudo-terminal pair made by socat.
 */
class PortaSerialTest {

	@TempDir
	Path dir;
	String a;
	String b;
	Process socat;

	@BeforeEach
	void abrePseudoTerminais() throws Exception {
		a = dir.resolve("ttyA").toString();
		b = dir.resolve("ttyB").toString();
		// rawer with echo=0 passes bytes through unchanged and echoes nothing back to the sender,
		// so each port reads only what the other one wrote.
		socat = new ProcessBuilder("socat", "pty,rawer,echo=0,link=" + a, "pty,rawer,echo=0,link=" + b)
			.redirectErrorStream(true).start();
		// This waits up to 50 × 100 ms = 5 s for both links to appear, and goes on even if they
		// have not.
		for (int i = 0; i < 50 && !(Files.exists(Path.of(a)) && Files.exists(Path.of(b))); i++) {
			Thread.sleep(100);
		}
		// The two paths are joined with the platform path separator and set before any port opens.
		System.setProperty("javax.comm.serialports", a + File.pathSeparator + b);
	}

	@AfterEach
	void fechaPseudoTerminais() throws Exception {
		socat.destroy();
		// socat removes its links as it exits; wait, so the temp folder is not cleaned under it.
		socat.waitFor();
	}

	@Test
	@Timeout(30)
	void idaEVoltaPorUmParDePseudoTerminais() throws Exception {
		PortaSerial portaA = new PortaSerial();
		PortaSerial portaB = new PortaSerial();
		try {
			CountDownLatch chegou = new CountDownLatch(1);
			// Port A's listener ignores events, because A only reads with explicit timeouts.
			portaA.abrirPortaSerial(evento -> { }, a, "9600", "8", "N", "1");
			portaB.abrirPortaSerial(evento -> {
				if (evento.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
					chegou.countDown();
				}
			}, b, "9600", "8", "N", "1");

			// Nothing sent yet: the read times out.
			assertEquals(PortaSerial.ERR_TIMEOUT, portaA.receberByteTimeout(200));

			portaA.out.write(new byte[] {PortaSerial.STX, '4', '2', PortaSerial.ETX});
			portaA.out.flush();
			// Reading starts only after B's listener has seen DATA_AVAILABLE, so the 2 s timeouts
			// below cover single bytes already in transit.
			assertTrue(chegou.await(5, TimeUnit.SECONDS), "DATA_AVAILABLE");
			assertEquals(PortaSerial.STX, portaB.receberByteTimeout(2000));
			assertEquals('4', portaB.receberByteTimeout(2000));
			assertEquals('2', portaB.receberByteTimeout(2000));
			assertEquals(PortaSerial.ETX, portaB.receberByteTimeout(2000));

			// This sends the reply from B to A, checking the link in the other direction.
			portaB.out.write(PortaSerial.ACK);
			portaB.out.flush();
			assertEquals(PortaSerial.ACK, portaA.receberByteTimeout(2000));
		} finally {
			// Both ports are closed even when an assertion fails, before socat is stopped in
			// fechaPseudoTerminais.
			portaA.fecharPortaSerial();
			portaB.fecharPortaSerial();
		}
	}

	@Test
	@Timeout(10)
	void reabertaNoMesmoObjetoOTimeoutDeLeituraValeDeNovo() throws Exception {
		PortaSerial porta = new PortaSerial();
		try {
			porta.abrirPortaSerial(evento -> { }, a, "9600", "8", "N", "1");
			assertEquals(PortaSerial.ERR_TIMEOUT, porta.receberByteTimeout(200));
			porta.fecharPortaSerial();

			// Reopened on the same object, the same 200 ms timeout still ends the read.
			porta.abrirPortaSerial(evento -> { }, a, "9600", "8", "N", "1");
			long inicio = System.currentTimeMillis();
			assertEquals(PortaSerial.ERR_TIMEOUT, porta.receberByteTimeout(200));
			// Under 5 s elapsed shows the read timeout worked after reopening; @Timeout(10) bounds
			// the whole test in case it does not.
			assertTrue(System.currentTimeMillis() - inicio < 5000, "leitura esperou sem timeout");
		} finally {
			porta.fecharPortaSerial();
		}
	}
}
