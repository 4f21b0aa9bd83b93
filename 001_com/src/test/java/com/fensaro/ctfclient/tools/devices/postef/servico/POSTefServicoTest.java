/*
 * Checks the POS-Movel service end to end with an in-process HTTP server on a free loopback port
 * that records each request in a queue and answers from queued replies. Setup points the service
 * host at that server, loads the config through the test handler and starts POSTef with
 * POSTefServico; teardown disconnects and stops the server. Tests push broker messages into
 * mensagens and poll the record queues with five-second timeouts, so each step waits on the
 * client's own background exchange.
 */
package com.fensaro.ctfclient.tools.devices.postef.servico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfCTFClientHandler;
import com.fensaro.ctfclient.config.ConfClienteServico;
import com.fensaro.ctfclient.config.ConfPOSTef;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.tools.devices.postef.EventoPOSTef;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.model.RegistroPagamento;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * POS-Movel through POSTef.init(POSTefServico).conecta(), as the program starts it, against a
 * broker played by a local HTTP server on 127.0.0.1.
 */
class POSTefServicoTest {

	/** Config reader that keeps what the test puts in. */
	public static class ConfTeste extends ConfCTFClientHandler {
		/**
		 * Working directory is the current one; the empty bodies below keep reading and saving
		 * from doing anything, so the config handed in during setup is the one used.
		 */
		public String getDiretorioTrabalho() { return "."; }
		public void reader() { }
		public void save(ConfCTFClient c) { }
		public void save(ConfCTFClient c, boolean ignoreSuporteHttps) { }
		public void resetDadosAutenticacao() { }
	}

	private HttpServer broker;
	/**
	 * Volatile because server threads read it while a test thread writes it, as
	 * brokerRecusaRegistro does before connecting.
	 */
	private volatile int statusSettings = 200;
	/**
	 * Bodies posted to /settings, one entry per registration attempt.
	 */
	private final BlockingQueue<String> settings = new LinkedBlockingQueue<>();
	/**
	 * Query strings of each GET on /messages.
	 */
	private final BlockingQueue<String> consultas = new LinkedBlockingQueue<>();
	/**
	 * Replies for the next GET on /messages; an empty queue is answered with 204.
	 */
	private final BlockingQueue<String> mensagens = new LinkedBlockingQueue<>();
	/**
	 * Path and body of each non-GET on /messages; the path carries the session id, for example
	 * /messages/s1.
	 */
	private final BlockingQueue<String[]> respostas = new LinkedBlockingQueue<>();
	private POSTef<?> pos;

	@BeforeEach
	void inicia() throws Exception {
		// Port 0 lets the system pick a free port; backlog 0 takes the system default.
		broker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broker.createContext("/settings", t -> { settings.add(corpo(t)); responde(t, statusSettings, ""); });
		broker.createContext("/messages", t -> {
			if ("GET".equals(t.getRequestMethod())) {
				consultas.add(t.getRequestURI().getQuery());
				// poll gives null when nothing is queued, which responde turns into an empty 204.
				String m = mensagens.poll();
				responde(t, m == null ? 204 : 200, m);
			} else {
				respostas.add(new String[] { t.getRequestURI().getPath(), corpo(t) });
				responde(t, 200, "");
			}
		});
		broker.start();

		ConfCTFClient conf = new ConfCTFClient();
		conf.setEstabelecimento("12345");
		conf.setLoja("0001");
		ConfClienteServico servico = new ConfClienteServico();
		servico.setHabilitado(true);
		// Built from the port actually bound, since it is only known after create.
		servico.setHost("http://127.0.0.1:" + broker.getAddress().getPort());
		servico.setCodigoPdv("007");
		conf.setConfClienteServico(servico);
		ConfPOSTef posTef = new ConfPOSTef();
		posTef.setHabilitado(true);
		posTef.setTerminalPosMovel("POS01");
		conf.setConfPOSTef(posTef);
		// Selects ConfTeste by class name, then hands it the config built above.
		ControladorConfCTFClient.setHandler(ConfTeste.class.getName());
		ControladorConfCTFClient.getInstance().getHandler().setConfCTFClient(conf);

		// POSTef is reached through static init and getInstance, so the instance is reset before
		// each test.
		POSTef.init(POSTefServico.class);
		pos = POSTef.getInstance();
		pos.reset();
	}

	@AfterEach
	void finaliza() {
		// stop(0) waits no time for exchanges still open.
		pos.desconecta();
		broker.stop(0);
	}

	@Test
	void pagamentoPeloPosMovel() throws Exception {
		pos.conecta();
		// A null from a timed-out poll would fail inside json, so a missing registration still
		// fails the test.
		JsonObject registro = json(settings.poll(5, TimeUnit.SECONDS));
		assertEquals("12345", registro.get("company_code").getAsString());
		assertEquals("0001", registro.get("store_code").getAsString());
		assertEquals("007", registro.get("pos_code").getAsString());
		String consulta = consultas.poll(5, TimeUnit.SECONDS);
		// The second argument is the failure message, so a mismatch shows the whole query.
		assertTrue(consulta.contains("pos_code=007") && consulta.contains("mobile_pos_code=POS01"), consulta);
		aguarda(pos::isInicializado);

		BlockingQueue<EventoPOSTef> eventos = new LinkedBlockingQueue<>();
		RegistroPagamento pagamento = new RegistroPagamento();
		pagamento.setOperacao(112);
		pagamento.setValorTransacao(new BigDecimal("1500"));
		pagamento.setDocumento("DOC9");
		pagamento.setNumeroParcelas(3);
		// Events for this payment are collected into eventos through the callback.
		pos.registrarPagamento(pagamento, eventos::add);

		// the POS-Movel asks for the payment of its checkout (wrapped shape, with tracker)
		mensagens.add("{\"session_id\":\"s1\",\"type\":\"payment_request\",\"payload\":"
				+ "{\"checkout\":{\"id\":\"c1\"},\"tracker\":{\"business_transaction_id\":\"bt1\"}}}");
		// The client answers a request by posting to /messages/{session_id}.
		String[] resposta = respostas.poll(5, TimeUnit.SECONDS);
		assertEquals("/messages/s1", resposta[0]);
		JsonObject pedido = json(resposta[1]);
		assertEquals(200, pedido.get("status").getAsInt());
		assertEquals(0, pedido.get("code").getAsInt());
		JsonObject payload = pedido.getAsJsonObject("payload");
		String id = payload.get("id").getAsString();
		// The payload id is the pending payment's timestamp; the result later echoes it as
		// request_id.
		assertEquals(pos.getTimestampPagamento(), id);
		assertEquals(112, payload.get("product_code").getAsInt());
		assertEquals(1500, payload.get("amount").getAsInt());
		assertEquals("DOC9", payload.get("document_number").getAsString());
		assertEquals(3, payload.get("installments").getAsInt());

		// then it delivers the result for that request
		mensagens.add("{\"session_id\":\"s2\",\"type\":\"payment_result\",\"payload\":{\"request_id\":\"" + id
				+ "\",\"return_code\":0,\"approval_code\":\"A1B2C3\",\"nsu_ctf\":4711,\"amount\":1500,\"remote_pinpad\":true}}");
		EventoPOSTef evento = eventos.poll(5, TimeUnit.SECONDS);
		assertNotNull(evento);
		assertEquals(0, evento.getCodigoRetorno());
		assertEquals("A1B2C3", evento.getCodigoAprovacao());
		assertEquals(4711, evento.getNsuCTF());
		assertEquals(new BigDecimal("1500"), evento.getValorTransacao());
		// The result is also acknowledged, at its own session path.
		resposta = respostas.poll(5, TimeUnit.SECONDS);
		assertEquals("/messages/s2", resposta[0]);
		assertEquals(0, json(resposta[1]).get("code").getAsInt());
		// the request is used up once answered
		aguarda(() -> pos.getTimestampPagamento() == null);
	}

	@Test
	void respostasDeErro() throws Exception {
		pos.conecta();
		aguarda(pos::isInicializado);

		// no payment registered: not found
		mensagens.add("{\"session_id\":\"s3\",\"type\":\"payment_request\",\"payload\":{\"id\":\"c2\"}}");
		// With no payment registered the reply is 404, code 2 and no payload.
		JsonObject resposta = json(respostas.poll(5, TimeUnit.SECONDS)[1]);
		assertEquals(404, resposta.get("status").getAsInt());
		assertEquals(2, resposta.get("code").getAsInt());
		assertFalse(resposta.has("payload"));

		// a result whose request id is not the pending one: timestamp error, no event
		BlockingQueue<EventoPOSTef> eventos = new LinkedBlockingQueue<>();
		// An empty payment is enough to make a request pending, so the mismatch path is reached.
		pos.registrarPagamento(new RegistroPagamento(), eventos::add);
		mensagens.add("{\"session_id\":\"s4\",\"type\":\"payment_result\",\"payload\":{\"request_id\":\"antigo\",\"return_code\":0}}");
		resposta = json(respostas.poll(5, TimeUnit.SECONDS)[1]);
		assertEquals(400, resposta.get("status").getAsInt());
		assertEquals(3, resposta.get("code").getAsInt());
		assertTrue(eventos.isEmpty());
	}

	@Test
	void brokerRecusaRegistro() throws Exception {
		statusSettings = 500;
		pos.conecta();
		assertNotNull(settings.poll(5, TimeUnit.SECONDS));
		// Gives the client half a second to act; it must stay uninitialised and never poll for
		// messages.
		Thread.sleep(500);
		assertFalse(pos.isInicializado());
		assertTrue(consultas.isEmpty());
	}

	private static void aguarda(BooleanSupplier condicao) throws InterruptedException {
		// Up to 100 checks 50 ms apart, about 5 seconds, then the condition is asserted once more
		// so a timeout fails.
		for (int i = 0; i < 100 && !condicao.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condicao.getAsBoolean());
	}

	private static JsonObject json(String texto) {
		return JsonParser.parseString(texto).getAsJsonObject();
	}

	private static String corpo(HttpExchange t) throws IOException {
		return new String(t.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void responde(HttpExchange t, int status, String corpo) throws IOException {
		byte[] bytes = corpo == null ? new byte[0] : corpo.getBytes(StandardCharsets.UTF_8);
		// A length of -1 tells HttpExchange there is no body, as for a 204 with a null message.
		t.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		// Closing the stream completes the exchange.
		try (OutputStream os = t.getResponseBody()) {
			os.write(bytes);
		}
	}
}
