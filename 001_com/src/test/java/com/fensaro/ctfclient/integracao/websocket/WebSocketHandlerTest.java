package com.fensaro.ctfclient.integracao.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.fensaro.ctfclient.integracao.IntegradorMain;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * Transactions over the WebSocket JSON integration, end to end. The service starts from IntegradorMain in a JVM of
 * its own, in a working directory made from the sample (src/main/dist/bin) with tipointegracao websocket, on the
 * stand-ins of the payment library and the pinpad; its operator window opens on the test's display. Each request
 * goes on a connection of its own from a Java-WebSocket client, as the POS program sends it. The card is passed
 * on the pinpad stand-in by writing cartao_pinpad.txt once the service asks for it, as a person would after
 * the prompt shows.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WebSocketHandlerTest {

	private static final String CARTAO = "numero=4761739001010010\nvalidade=12/28\nportador=JOSE DA SILVA\nmodo=tarja\nsenha=1234\n";

	private static Path home;
	private static Path bin;
	private static Process servico;
	/** The service's console, but the card reader's polling lines. */
	private static final List<String> log = Collections.synchronizedList(new ArrayList<>());

	private static long nsuVenda;

	@BeforeAll
	static void iniciaServico() throws Exception {
		home = Files.createTempDirectory("ctfclient-websocket");
		bin = home.resolve("bin");
		servico = inicia(home, config -> config, log);
		espera("HTTP Server inicializado", 0);
	}

	/**
	 * Starts the service as the README does for a window mode (-Djdk.gtk.version=3) from IntegradorMain in a JVM
	 * of its own, in home/bin made from the sample with tipointegracao websocket and the configuration changed by
	 * ajuste; its console lines, but the card reader's polling ones, go to log.
	 */
	static Process inicia(Path home, UnaryOperator<String> ajuste, List<String> log) throws IOException {
		Path bin = home.resolve("bin");
		Path amostra = Path.of("src/main/dist/bin");
		try (Stream<Path> arquivos = Files.walk(amostra)) {
			for (Path origem : (Iterable<Path>) arquivos::iterator)
				Files.copy(origem, bin.resolve(amostra.relativize(origem).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		Path config = bin.resolve("configCTFClient.xml");
		Files.writeString(config, ajuste.apply(Files.readString(config).replace(">dll<", ">websocket<")));

		ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djdk.gtk.version=3",
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-Djna.library.path=" + System.getProperty("jna.library.path"),
				"-Dlog4j2.configurationFile=" + new File("target/classes/log4j2.xml").getAbsolutePath(),
				"-cp", System.getProperty("java.class.path"), IntegradorMain.class.getName())
			.directory(bin.toFile()).redirectErrorStream(true);
		pb.environment().put("CTFCLIENT_HOME", home.toString());
		Process servico = pb.start();
		Thread leitor = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(servico.getInputStream(), StandardCharsets.UTF_8))) {
				for (String linha; (linha = in.readLine()) != null;)
					if (!linha.contains("checkEvent"))
						log.add(linha);
			} catch (IOException e) {
				// the service ended
			}
		});
		leitor.setDaemon(true);
		leitor.start();
		return servico;
	}

	@AfterAll
	static void paraServico() throws Exception {
		if (servico != null) {
			servico.destroyForcibly();
			servico.waitFor(30, TimeUnit.SECONDS);
		}
		if (home != null)
			try (Stream<Path> arquivos = Files.walk(home)) {
				arquivos.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
	}

	@Test
	@Order(1)
	void vendaCreditoDevolveAprovacaoComOsCupons() throws Exception {
		JsonObject r = venda("{\"operacao\":112,\"valorTransacao\":1000,\"numeroTransacao\":1,\"documento\":\"123\"}");

		assertEquals(0, r.get("retorno").getAsInt(), r.toString());
		assertEquals("1000", r.get("valorTransacao").getAsString());
		assertEquals("476173******0010", r.get("cartao").getAsString());
		nsuVenda = r.get("nsuCTF").getAsLong();
		String aut = r.get("codigoAprovacao").getAsString();
		assertTrue(linhas(r, "cupomCliente").contains("VALOR R$ 10,00"), r.toString());
		assertTrue(linhas(r, "cupomEstabelecimento").contains(String.format("NSU CTF %06d  AUT %s", nsuVenda, aut)), r.toString());
		assertTrue(linhas(r, "cupomReduzido").contains("CREDITO A VISTA R$ 10,00"), r.toString());
	}

	@Test
	@Order(2)
	void confirmacaoDaVenda() throws Exception {
		JsonObject r = JsonParser.parseString(pede("{\"operacao\":6,\"numeroTransacao\":1}", 60)).getAsJsonObject();

		assertEquals(0, r.get("retorno").getAsInt(), r.toString());
		assertEquals(nsuVenda, r.get("nsuCTF").getAsLong());
		assertEquals("TRANSACAO CONFIRMADA", r.getAsJsonArray("display").get(0).getAsJsonObject().get("mensagem").getAsString());
		assertTrue(!r.has("cupomCliente"), r.toString());
	}

	@Test
	@Order(3)
	void pagamentoComDuasFormasDePagamento() throws Exception {
		// card bill payment: the two forms go to the payment server, which takes them only if they add up to the amount
		CompletableFuture<Void> operador = aoPedir("[capturaIdentificacaoPagamento] -> MicCapturaIdentificacaoPagamento", "1");
		JsonObject r = venda("{\"operacao\":183,\"valorTransacao\":1000,\"numeroTransacao\":1,\"documento\":\"124\","
				+ "\"formasPagamentoValor\":[{\"tipo\":1,\"valor\":600},{\"tipo\":4,\"valor\":400}]}");

		assertTrue(operador.isDone());
		assertEquals(0, r.get("retorno").getAsInt(), r.toString());
		assertEquals("1000", r.get("valorTransacao").getAsString());
		assertTrue(linhas(r, "cupomCliente").contains("PAGAMENTO FATURA CARTAO"), r.toString());
	}

	@Test
	@Order(4)
	void vendaComSplitDePagamento() throws Exception {
		JsonObject r = venda("{\"operacao\":112,\"valorTransacao\":1000,\"numeroTransacao\":1,\"documento\":\"125\",\"splitPagamento\":"
				+ "{\"idSeller\":\"SELLER01\",\"idOrder\":\"PED123\",\"produtos\":["
				+ "{\"tipo\":1,\"codigoProduto\":\"P1\",\"quantidade\":2,\"valor\":\"3.00\",\"nomeProduto\":\"CAFE\",\"idSubSeller\":\"SUB1\",\"percentualTaxa\":\"1.5\",\"valorTaxa\":\"0.09\"},"
				+ "{\"tipo\":1,\"codigoProduto\":\"P2\",\"quantidade\":1,\"valor\":\"4.00\",\"nomeProduto\":\"PAO\",\"idSubSeller\":\"SUB2\",\"percentualTaxa\":\"2\",\"valorTaxa\":\"0.08\"}]}}");

		assertEquals(0, r.get("retorno").getAsInt(), r.toString());
		String nsu = String.format("%06d", r.get("nsuCTF").getAsLong());
		JsonObject split = r.getAsJsonObject("splitPagamento");
		assertEquals("SELLER01" + nsu, split.get("paymentId").getAsString(), r.toString());
		assertEquals("PED123" + nsu, split.get("marketplaceTransactionId").getAsString());
	}

	@Test
	@Order(5)
	void consultaEDepoisVendaComIdentConsulta() throws Exception {
		JsonObject consulta = venda("{\"operacao\":112,\"consulta\":1,\"valorTransacao\":2500,\"numeroTransacao\":1,\"documento\":\"126\"}");
		assertEquals(0, consulta.get("retorno").getAsInt(), consulta.toString());
		assertEquals("476173******0010", consulta.get("cartao").getAsString());
		assertTrue(!consulta.has("nsuCTF"), consulta.toString());
		String ident = consulta.get("identConsulta").getAsString();
		assertEquals(19, ident.length());

		// the sale goes on from the query: no card is on the pinpad now, and none is read
		int desde = log.size();
		JsonObject r = JsonParser.parseString(pede("{\"operacao\":112,\"identConsulta\":\"" + ident
				+ "\",\"valorTransacao\":2500,\"numeroTransacao\":1,\"documento\":\"126\"}", 60)).getAsJsonObject();
		assertEquals(0, r.get("retorno").getAsInt(), r.toString());
		assertEquals("476173******0010", r.get("cartao").getAsString());
		assertTrue(linhas(r, "cupomCliente").contains("VALOR R$ 25,00"), r.toString());
		assertTrue(linhasDesde(desde).stream().noneMatch(l -> l.contains("MicLeituraCartao")));
	}

	@Test
	@Order(6)
	void jsonMalFormadoFicaSemRespostaEOServicoSegue() throws Exception {
		int desde = log.size();
		BlockingQueue<String> respostas = new LinkedBlockingQueue<>();
		WebSocketClient cliente = cliente(respostas);
		assertTrue(cliente.connectBlocking());
		try {
			cliente.send("{\"operacao\":112,\"valorTransacao\":}");
			// the handler logs the request it could not read and sends nothing; the connection stays open
			assertNull(respostas.poll(3, TimeUnit.SECONDS));
			assertTrue(cliente.getConnection().isOpen());
		} finally {
			cliente.close();
		}
		assertTrue(linhasDesde(desde).stream().anyMatch(l -> l.contains("nao foi possivel processar a requisicao")));

		// the next request is served: a confirmation of a transaction number the server does not know is refused
		JsonObject r = JsonParser.parseString(pede("{\"operacao\":6,\"numeroTransacao\":9}", 60)).getAsJsonObject();
		assertEquals(6, r.get("operacao").getAsInt());
		assertTrue(r.get("retorno").getAsInt() != 0, r.toString());
	}

	@Test
	@Order(7)
	void conexaoQueComecaCom800AbreOMenuDeConfiguracao() throws Exception {
		int desde = log.size();
		try (Socket posentra = new Socket("127.0.0.1", 2500)) {
			OutputStream out = posentra.getOutputStream();
			out.write("80000001000100120261217000000000000\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			// the operator: TERMINAL, keeps establishment, store and PDV, gives the CNPJ, confirms, SAIR
			aoPedir("[configTerminal] -> MicConfigurarTerminal", desde, "2").get(60, TimeUnit.SECONDS);
			aoPedir("manual inicializada", desde, "\n", "\n", "\n", "11222333000181\n").get(60, TimeUnit.SECONDS);
			aoPedir("Inicializando atualizacao do arquivo de configuracoes", desde, "\n").get(60, TimeUnit.SECONDS);
			aoPedir("[configurarTerminal] -> SUCCESS", desde, "6").get(60, TimeUnit.SECONDS);
			espera("Fim Processo - [800]", desde);

			// nothing is sent back on that connection
			posentra.setSoTimeout(1000);
			InputStream in = posentra.getInputStream();
			try {
				fail("the service sent " + in.read());
			} catch (SocketTimeoutException e) {
				// no reply
			}
		}
		assertTrue(linhasDesde(desde).stream().anyMatch(l -> l.contains("[configTerminal] -> OK")));
		assertTrue(Files.readString(bin.resolve("configCTFClient.xml")).contains("<Parameter name=\"cnpj\">11222333000181</Parameter>"));
	}

	@Test
	@Order(8)
	void campoComValorNuloEhTratadoComoAusente() throws Exception {
		// a POS whose JSON writer puts null in the fields it has no value for is answered as if they were left out
		JsonObject r = JsonParser.parseString(pede("{\"operacao\":6,\"numeroTransacao\":9,\"documento\":null}", 60)).getAsJsonObject();
		assertEquals(6, r.get("operacao").getAsInt());
		assertTrue(r.get("retorno").getAsInt() != 0, r.toString());
	}

	@Test
	@Order(9)
	void portaDeConfiguracaoDeUmaPortaSeguraTambemEhTLS() throws Exception {
		// the last case: the service leaves port 2500 to a handler on a TLS port, whose configuration port is 2500
		servico.destroyForcibly();
		servico.waitFor(30, TimeUnit.SECONDS);
		Path ks = home.resolve("tls.p12");
		new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-keystore", ks.toString(),
				"-storepass", "senha123", "-alias", "ctf", "-keyalg", "RSA", "-dname", "CN=localhost").start().waitFor();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(KeyStore.getInstance(ks.toFile(), "senha123".toCharArray()), "senha123".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		WebSocketHandler seguro = new WebSocketHandler("127.0.0.1", "4433") {
			@Override
			protected void init() {
				getService().setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls));
			}
		};
		seguro.start();
		CountDownLatch aberta = new CountDownLatch(1);
		WebSocketClient semTls = new WebSocketClient(URI.create("ws://127.0.0.1:2500"), new Draft_17()) {
			public void onOpen(ServerHandshake handshake) { aberta.countDown(); }
			public void onMessage(String mensagem) { }
			public void onClose(int codigo, String motivo, boolean remoto) { }
			public void onError(Exception e) { }
		};
		try {
			semTls.connect();
			assertFalse(aberta.await(5, TimeUnit.SECONDS), "a client without TLS opened the configuration port");
		} finally {
			semTls.close();
			seguro.stop();
		}
	}

	/** A sale: sends the request, passes the card when the service asks for it, and takes the card away after. */
	private static JsonObject venda(String json) throws Exception {
		int desde = log.size();
		Path cartao = bin.resolve("cartao_pinpad.txt");
		CompletableFuture<Void> passa = CompletableFuture.runAsync(() -> {
			try {
				espera("[leituraCartao] -> MicLeituraCartao", desde);
				Thread.sleep(1000);
				// whole or not at all: the stand-in reads the file at every poll
				Files.move(Files.writeString(bin.resolve("cartao.tmp"), CARTAO), cartao, StandardCopyOption.ATOMIC_MOVE);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		try {
			String resposta = pede(json, 90);
			assertTrue(passa.isDone(), "the service did not ask for the card");
			return JsonParser.parseString(resposta).getAsJsonObject();
		} finally {
			passa.cancel(true);
			Files.deleteIfExists(cartao);
		}
	}

	/**
	 * The operator: once the service logs the text, waits as a person reading the prompt would and types the keys
	 * in the operator window, each group after a pause ('\n' is Enter).
	 */
	private static CompletableFuture<Void> aoPedir(String trecho, String... teclas) {
		return aoPedir(trecho, log.size(), teclas);
	}

	private static CompletableFuture<Void> aoPedir(String trecho, int desde, String... teclas) {
		return CompletableFuture.runAsync(() -> {
			try {
				espera(trecho, desde);
				Robot robot = new Robot();
				for (String grupo : teclas)
					digita(robot, grupo);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** Types the keys in the operator window after a pause as a person reading the prompt ('\n' is Enter). */
	static void digita(Robot robot, String teclas) throws InterruptedException {
		Thread.sleep(1000);
		for (char c : teclas.toCharArray()) {
			int tecla = c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(c);
			robot.keyPress(tecla);
			robot.keyRelease(tecla);
			robot.delay(50);
		}
	}

	/** Sends one request on a connection of its own and gives the reply. */
	private static String pede(String json, int segundos) throws Exception {
		BlockingQueue<String> respostas = new LinkedBlockingQueue<>();
		WebSocketClient cliente = cliente(respostas);
		assertTrue(cliente.connectBlocking(), "no connection to the service");
		try {
			cliente.send(json);
			String resposta = respostas.poll(segundos, TimeUnit.SECONDS);
			if (resposta == null)
				fail("no reply to " + json + "; the service's last lines:\n" + String.join("\n", ultimas(40)));
			return resposta;
		} finally {
			cliente.close();
		}
	}

	private static WebSocketClient cliente(BlockingQueue<String> respostas) {
		return new WebSocketClient(URI.create("ws://127.0.0.1:2500"), new Draft_17()) {
			@Override
			public void onOpen(ServerHandshake handshake) {
			}

			@Override
			public void onMessage(String mensagem) {
				respostas.add(mensagem);
			}

			@Override
			public void onClose(int codigo, String motivo, boolean remoto) {
			}

			@Override
			public void onError(Exception e) {
			}
		};
	}

	private static List<String> linhas(JsonObject resposta, String cupom) {
		List<String> linhas = new ArrayList<>();
		JsonArray array = resposta.getAsJsonArray(cupom);
		if (array != null)
			array.forEach(l -> linhas.add(l.getAsJsonObject().get("linha").getAsString()));
		return linhas;
	}

	/** Waits until the service logs a line holding the text, after line number desde. */
	private static void espera(String trecho, int desde) throws Exception {
		long fim = System.currentTimeMillis() + 60_000;
		while (System.currentTimeMillis() < fim) {
			synchronized (log) {
				for (int i = desde; i < log.size(); i++)
					if (log.get(i).contains(trecho))
						return;
			}
			if (!servico.isAlive())
				break;
			Thread.sleep(100);
		}
		fail("the service did not log '" + trecho + "'; its last lines:\n" + String.join("\n", ultimas(40)));
	}

	private static List<String> ultimas(int n) {
		return linhasDesde(Math.max(0, log.size() - n));
	}

	private static List<String> linhasDesde(int desde) {
		synchronized (log) {
			return new ArrayList<>(log.subList(desde, log.size()));
		}
	}
}
