/*
 * Runs IntegradorMain as a separate java process in a temporary home/bin, with a configuration
 * copied from the shipped sample. config gives portclient a free port and applies one text
 * replacement, and inicia starts the JVM from the test's own class path without test-classes,
 * sending all output to saida.log. iniciaServico polls the fixed HTTP port until it accepts a
 * connection, pede sends requests to it, and para stops whatever process the test left running.
 * Together they check the POS socket, the update endpoint's answers, the exit on a missing
 * required key and the command-line arguments.
 */
package com.fensaro.ctfclient.integracao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The service as a user starts it: IntegradorMain in a JVM of its own, in a working directory
 * holding the sample configCTFClient.xml shipped in src/main/dist/bin.
 */
@Timeout(120)
class IntegradorMainTest {

	/**
	 * Resolved against the test run's working directory, so the tests expect to run from the
	 * module directory.
	 */
	private static final Path AMOSTRA = Path.of("src/main/dist/bin/configCTFClient.xml");
	/**
	 * Unlike portclient this port is not rewritten; iniciaServico first checks it is free, then
	 * polls it.
	 */
	private static final int PORTA_HTTP = 2580;

	@TempDir
	Path home;

	/**
	 * Holds the last process started; argumentoVersaoMostraAVersaoEOutroMostraAAjuda reassigns it
	 * after the first run has exited.
	 */
	private Process servico;

	@AfterEach
	void para() throws InterruptedException {
		if (servico != null) {
			servico.destroy();
			// Waiting for the exit lets the next test bind port 2580 and the POS port again.
			servico.waitFor(30, TimeUnit.SECONDS);
		}
	}

	/** The sample in home/bin, with portclient on a free port and the given change. */
	private int config(String de, String para) throws IOException {
		int porta;
		// Binding port 0 lets the system pick a free port; closing the socket frees it for the
		// service.
		try (ServerSocket livre = new ServerSocket(0)) {
			porta = livre.getLocalPort();
		}
		String xml = Files.readString(AMOSTRA)
				.replace("<Parameter name=\"portclient\">2500</Parameter>", "<Parameter name=\"portclient\">" + porta + "</Parameter>");
		// Fails here if the sample no longer holds the text to replace, rather than running an
		// unchanged configuration.
		assertTrue(xml.contains(de));
		Files.createDirectories(home.resolve("bin"));
		// An empty para removes the parameter, which two tests use to drop tipointegracao or
		// permitePagarSaldoVoucher.
		Files.writeString(home.resolve("bin/configCTFClient.xml"), xml.replace(de, para));
		return porta;
	}

	/** java -cp ... IntegradorMain args, run in home/bin; CTFCLIENT_HOME=home when comHome. */
	private Process inicia(boolean comHome, String... args) throws IOException {
		// The program's own class path: without test-classes, so its log4j2.xml applies.
		String classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
				.filter(entrada -> !entrada.endsWith("test-classes"))
				.collect(Collectors.joining(File.pathSeparator));
		// Uses the java binary of the JVM running the tests.
		List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", classPath, IntegradorMain.class.getName()));
		cmd.addAll(List.of(args));
		Files.createDirectories(home.resolve("bin"));
		// redirectOutput to a file truncates it, so saida.log holds only the latest run's output,
		// with stderr merged in.
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(home.resolve("bin").toFile())
				.redirectErrorStream(true).redirectOutput(home.resolve("saida.log").toFile());
		// Removes any inherited value so that the service sees CTFCLIENT_HOME only when comHome
		// asks for it.
		pb.environment().remove("CTFCLIENT_HOME");
		if (comHome) {
			pb.environment().put("CTFCLIENT_HOME", home.toString());
		}
		return pb.start();
	}

	private String saida() throws IOException {
		return Files.readString(home.resolve("saida.log"));
	}

	/** Starts the service and waits for its HTTP server, the last thing the start opens. */
	private void iniciaServico(boolean comHome) throws Exception {
		// Binding throws if something already listens on 2580, failing before the service starts.
		try (ServerSocket livre = new ServerSocket(PORTA_HTTP, 1, InetAddress.getLoopbackAddress())) {
			// port 2580 is free, so what answers on it below is this service
		}
		servico = inicia(comHome);
		// 600 tries with 100 ms pauses give the start about a minute.
		for (int i = 0; i < 600; i++) {
			// A process that died during start fails at once and shows its output.
			if (!servico.isAlive()) {
				fail("o servico terminou com " + servico.exitValue() + ":\n" + saida());
			}
			// The first accepted connection means the server is up; the socket closes straight
			// away.
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), PORTA_HTTP)) {
				return;
			} catch (IOException aindaNao) {
				Thread.sleep(100);
			}
		}
		fail("o servidor HTTP nao abriu:\n" + saida());
	}

	private static HttpResponse<String> pede(String metodo, String caminho) throws Exception {
		// Each call builds a new HttpClient and sends an empty body with the given method.
		HttpRequest pedido = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + PORTA_HTTP + caminho))
				.method(metodo, HttpRequest.BodyPublishers.noBody()).build();
		return HttpClient.newHttpClient().send(pedido, HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void iniciaOuvindoNaPortclientEInformaAVersaoEOTerminal() throws Exception {
		// The capturacmc7 parameter serves as an anchor after which habilitaAtualizador is
		// inserted.
		int portclient = config("<Parameter name=\"capturacmc7\">false</Parameter>",
				"<Parameter name=\"capturacmc7\">false</Parameter><Parameter name=\"habilitaAtualizador\">true</Parameter>");
		iniciaServico(true);

		try (Socket pdv = new Socket(InetAddress.getLoopbackAddress(), portclient)) {
			assertTrue(pdv.isConnected());
		}

		HttpResponse<String> resposta = pede("GET", "/api/v1/update");
		assertEquals(200, resposta.statusCode());
		// The version and terminal are read from data.ctfclient in the JSON body.
		JsonObject ctfclient = JsonParser.parseString(resposta.body()).getAsJsonObject()
				.getAsJsonObject("data").getAsJsonObject("ctfclient");
		assertEquals("C041700D00", ctfclient.get("version").getAsString());
		assertEquals("000010001001", ctfclient.get("terminal").getAsString());
		// POST on the same path gives 405, and an unknown path gives 404.
		assertEquals(405, pede("POST", "/api/v1/update").statusCode());
		assertEquals(404, pede("GET", "/api/v1/outro").statusCode());

		// the program writes its own log in its working directory
		assertTrue(Files.size(home.resolve("bin/logs/ctfclient.log")) > 0);
	}

	@Test
	void comOAtualizadorDesabilitadoResponde202() throws Exception {
		config("<Parameter name=\"capturacmc7\">false</Parameter>",
				"<Parameter name=\"capturacmc7\">false</Parameter><Parameter name=\"habilitaAtualizador\">false</Parameter>");
		iniciaServico(false);

		HttpResponse<String> resposta = pede("GET", "/api/v1/update");
		// With the updater disabled the endpoint answers 202 with an empty body.
		assertEquals(202, resposta.statusCode());
		assertEquals("", resposta.body());
	}

	/** A configuration without tipointegracao, nor the older multiterminal, starts in dll mode. */
	@Test
	void semTipointegracaoIniciaComoDll() throws Exception {
		// Removes tipointegracao entirely, so the POS port opening shows the dll default applies.
		int portclient = config("<Parameter name=\"tipointegracao\">dll</Parameter>", "");
		iniciaServico(false);

		try (Socket pdv = new Socket(InetAddress.getLoopbackAddress(), portclient)) {
			assertTrue(pdv.isConnected());
		}
	}

	@Test
	void semUmaChaveObrigatoriaParaComCCCC01EStatus1() throws Exception {
		config("<Parameter name=\"permitePagarSaldoVoucher\">false</Parameter>", "");
		servico = inicia(false);

		// With the required key gone the service must stop on its own within 60 seconds.
		assertTrue(servico.waitFor(60, TimeUnit.SECONDS), saida());
		// Exit status 1, with output naming CCCC01 and the missing key.
		assertEquals(1, servico.exitValue(), saida());
		assertTrue(saida().contains("CCCC01"), saida());
		assertTrue(saida().contains("permitePagarSaldoVoucher"), saida());
	}

	@Test
	void argumentoVersaoMostraAVersaoEOutroMostraAAjuda() throws Exception {
		// -versao prints the version and exits with 0.
		servico = inicia(false, "-versao");
		assertTrue(servico.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, servico.exitValue());
		assertTrue(saida().contains("CTFClient versao      -> C041700"), saida());

		// Because saida.log is truncated on each start, the following checks see only this run's
		// help text and no version.
		servico = inicia(false, "-x");
		assertTrue(servico.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, servico.exitValue());
		assertTrue(saida().contains("Uso: java -jar CTFClient.jar"), saida());
		assertFalse(saida().contains("C041700"), saida());
	}
}
