package com.fensaro.ctfclient.integracao.websocket;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The touch keyboard of the operator window (perifericos/DRIVER_TECLADO/tipo TECLADO_TOUCH): the service starts as
 * the README says for a window mode (websocket, -Djdk.gtk.version=3) in a working directory made from the sample, a
 * raw connection sends 800, and the operator answers the terminal configuration menu only by clicking the keys of
 * the keyboard shown beside it. Under Xvfb no window manager moves the window: it sits at the screen's origin, and
 * the keys (layout TECLADO_NUMERICO, 4 by 4 keys of 80 pixels) in the area the frame opens right of the image panel.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class TecladoTouchWebSocketTest {

	/** The keys of mapatecladoTouch.xml by row and column; E is ENTRA. */
	private static final String[] TECLAS = { "789", "456", "123E", " 0" };

	private final List<String> log = Collections.synchronizedList(new ArrayList<>());
	private Process servico;

	@Test
	void valorDigitadoSoNasTeclasDoTecladoTouchEGravadoPeloMenu800() throws Exception {
		Path home = Files.createTempDirectory("ctfclient-touch");
		Path config = home.resolve("bin/configCTFClient.xml");
		servico = WebSocketHandlerTest.inicia(home, c -> c.replace(">TECLADO_PC<", ">TECLADO_TOUCH<"), log);
		try {
			espera("HTTP Server inicializado");
			try (Socket posentra = new Socket("127.0.0.1", 2500)) {
				posentra.getOutputStream().write("80000001000100120261217000000000000\n".getBytes(StandardCharsets.US_ASCII));
				espera("[configTerminal] -> MicConfigurarTerminal");

				// the keys show beside the menu: the line through the top of the first row crosses the left and the
				// right edge of its four keys
				Robot robot = new Robot();
				long fim = System.currentTimeMillis() + 30_000;
				while (bordas(robot.createScreenCapture(new Rectangle(310, 45, 320, 1))) != 8) {
					if (System.currentTimeMillis() > fim)
						fail("no keys beside the menu: " + bordas(robot.createScreenCapture(new Rectangle(310, 45, 320, 1))) + " key edges");
					Thread.sleep(200);
				}
				// TERMINAL; keeps establishment, store and PDV, gives the CNPJ; confirms; SAIR
				clica(robot, "2");
				espera("manual inicializada");
				clica(robot, "EEE11222333000181E");
				espera("Inicializando atualizacao do arquivo de configuracoes");
				clica(robot, "E");
				espera("[configurarTerminal] -> SUCCESS");
				clica(robot, "6");
				espera("Fim Processo - [800]");
			}
		} finally {
			servico.destroyForcibly();
			servico.waitFor();
		}
		String salvo = Files.readString(config);
		try (Stream<Path> arquivos = Files.walk(home)) {
			arquivos.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		assertTrue(salvo.contains("<Parameter name=\"cnpj\">11222333000181</Parameter>"), salvo);
	}

	@Test
	void semOArquivoDoTecladoTouchOMenu800EhRespondidoPeloTecladoDoPC() throws Exception {
		Path home = Files.createTempDirectory("ctfclient-touch");
		Path config = home.resolve("bin/configCTFClient.xml");
		servico = WebSocketHandlerTest.inicia(home, c -> c.replace(">TECLADO_PC<", ">TECLADO_TOUCH_LINX<"), log);
		try {
			Files.delete(home.resolve("bin/mapatecladoTouch.xml"));
			espera("HTTP Server inicializado");
			try (Socket posentra = new Socket("127.0.0.1", 2500)) {
				posentra.getOutputStream().write("80000001000100120261217000000000000\n".getBytes(StandardCharsets.US_ASCII));
				espera("[configTerminal] -> MicConfigurarTerminal");
				Robot robot = new Robot();
				WebSocketHandlerTest.digita(robot, "2");
				espera("manual inicializada");
				WebSocketHandlerTest.digita(robot, "\n\n\n11222333000181\n");
				espera("Inicializando atualizacao do arquivo de configuracoes");
				WebSocketHandlerTest.digita(robot, "\n");
				espera("[configurarTerminal] -> SUCCESS");
				WebSocketHandlerTest.digita(robot, "6");
				espera("Fim Processo - [800]");
			}
		} finally {
			servico.destroyForcibly();
			servico.waitFor();
		}
		String salvo = Files.readString(config);
		try (Stream<Path> arquivos = Files.walk(home)) {
			arquivos.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		assertTrue(salvo.contains("<Parameter name=\"cnpj\">11222333000181</Parameter>"), salvo);
	}

	/** How many dark runs (key edges) a line of the screen crosses. */
	private static int bordas(BufferedImage linha) {
		int bordas = 0;
		boolean escuro = false;
		for (int x = 0; x < linha.getWidth(); x++) {
			boolean e = (linha.getRGB(x, 0) & 0xff) < 200;
			if (e && !escuro)
				bordas++;
			escuro = e;
		}
		return bordas;
	}

	/** Clicks each key in turn at the centre of its place on the screen, after a pause as a person reading the prompt. */
	private static void clica(Robot robot, String teclas) throws InterruptedException {
		Thread.sleep(1000);
		for (char c : teclas.toCharArray()) {
			for (int linha = 0; linha < TECLAS.length; linha++) {
				int coluna = TECLAS[linha].indexOf(c);
				if (coluna >= 0) {
					robot.mouseMove(310 + 40 + 80 * coluna, 30 + 40 + 80 * linha);
					robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
					robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
					robot.delay(300);
				}
			}
		}
	}

	/** Waits until the service logs a line holding the text. */
	private void espera(String trecho) throws Exception {
		long fim = System.currentTimeMillis() + 60_000;
		while (System.currentTimeMillis() < fim && servico.isAlive()) {
			synchronized (log) {
				if (log.stream().anyMatch(l -> l.contains(trecho)))
					return;
			}
			Thread.sleep(100);
		}
		fail("the service did not log '" + trecho + "'; its last lines:\n" + String.join("\n", log.subList(Math.max(0, log.size() - 40), log.size())));
	}
}
