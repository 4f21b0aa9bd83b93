/*
 * Stand-in for the services broker of the POS-Movel, the server at clienteServico/host that this
 * machine lacks. A small HTTP server on 127.0.0.1 between the program's MinoniaServicesClient (the
 * PDV) and a remote POS (the POS-Movel) played by a test or by a user with curl. It answers nothing
 * by itself: every message the client receives is what the remote POS posted, and every reply the
 * remote POS receives is what the client sent.
 *
 * Start: java -jar stubs/broker/target/broker-stub.jar <porta>   (0 takes a free port; the address
 * is printed). In configCTFClient.xml: clienteServico/habilitado true, clienteServico/host
 * http://127.0.0.1:<porta>, postef/habilitado true and postef/posMovel the code of the remote POS.
 *
 * Client side (what MinoniaServicesClient calls; JSON names in snake_case):
 *   POST /settings                  registers the PDV {store_name, company_code, store_code, pos_code,
 *                                   automation{...}}; 200, or 400 without company_code/store_code.
 *   GET  /messages?company_code=&store_code=&pos_code=&mobile_pos_code=
 *                                   the oldest message waiting for that mobile POS code, as
 *                                   {"session_id", "type", "payload"}; 204 when none; 404 when the
 *                                   PDV did not register.
 *   POST /messages/<session_id>     the client's reply in that session; 204, 404 for an unknown
 *                                   session, 409 when it was already answered.
 *
 * Remote POS side:
 *   GET  /pos                       the registered PDVs: their settings, the mobile_pos_code they
 *                                   poll for, their last poll and the messages still waiting.
 *   POST /pos/<mobile_pos_code>/payment_request[?wait=<s>]
 *                                   body: the checkout (a JSON object with "id", or with "checkout"
 *                                   and "tracker"{"business_transaction_id"}). Queued for the PDV
 *                                   polling with that mobile POS code; the answer waits for the
 *                                   client's reply (wait seconds, 30 by default): the pending
 *                                   payment {"status":200,"code":0,"payload":{"id","product_code",
 *                                   "amount","document_number","installments"}} or none
 *                                   {"status":404,"code":2}.
 *   POST /pos/<mobile_pos_code>/payment_result[?wait=<s>]
 *                                   body: the payment result (request_id = the payload id above,
 *                                   return_code, amount, authorizer_nsu, nsu_ctf, approval_code,
 *                                   consumer_receipt...). Delivered the same way; the client's
 *                                   reply is {"status":200,"code":0}, or {"status":400,"code":3}
 *                                   when request_id is not the pending payment's.
 *   GET  /pos/sessions/<session_id> a session as above.
 * Both POSTs answer {"session_id", "type", "mobile_pos_code", "payload", "delivered", "reply"}:
 * 200 once the client replied, 202 while its reply is still missing (fetch it later with GET
 * /pos/sessions/<session_id>). Example:
 *   curl -s -d '{"id":"chk-1"}' http://127.0.0.1:8090/pos/POS01/payment_request
 *   curl -s -d '{"request_id":"<payload.id>","return_code":0,"amount":12.34,"nsu_ctf":4321}' \
 *        http://127.0.0.1:8090/pos/POS01/payment_result
 */
package com.fensaro.ctfclient.stubs.broker;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The broker: registered PDVs, one queue of messages per mobile POS code, and the sessions, each
 * one message and the client's reply to it.
 */
public class BrokerServicos {

	/** Seconds a remote POS post waits for the client's reply when it names no wait. */
	public static final int ESPERA_PADRAO = 30;

	private static final String PAYMENT_REQUEST = "payment_request";
	private static final String PAYMENT_RESULT = "payment_result";

	private final HttpServer servidor;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	/** Registered PDVs by company_code/store_code/pos_code. */
	private final Map<String, Pdv> pdvs = new ConcurrentHashMap<>();
	/** Messages not yet delivered, by mobile POS code. */
	private final Map<String, BlockingQueue<Sessao>> filas = new ConcurrentHashMap<>();
	private final Map<String, Sessao> sessoes = new ConcurrentHashMap<>();

	public BrokerServicos(int porta) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), porta), 0);
		servidor.createContext("/settings", t -> atende(t, this::settings));
		servidor.createContext("/messages", t -> atende(t, this::messages));
		servidor.createContext("/pos", t -> atende(t, this::pos));
		servidor.setExecutor(executor);
	}

	public void iniciar() {
		servidor.start();
	}

	public void parar() {
		servidor.stop(0);
		executor.shutdownNow();
	}

	public int getPorta() {
		return servidor.getAddress().getPort();
	}

	/** The value for clienteServico/host. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPorta();
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 1 || !args[0].matches("\\d+")) {
			System.err.println("uso: java -jar broker-stub.jar <porta>");
			System.exit(2);
		}
		BrokerServicos broker = new BrokerServicos(Integer.parseInt(args[0]));
		broker.iniciar();
		log("broker de servicos (stand-in) em " + broker.getUrl());
	}

	// ---- client side

	private void settings(HttpExchange t) throws IOException {
		if (!t.getRequestURI().getPath().equals("/settings")) {
			envia(t, 404, erro(404, "caminho desconhecido"));
		} else if (!t.getRequestMethod().equals("POST")) {
			envia(t, 405, erro(405, "use POST"));
		} else {
			JsonObject settings = objeto(corpo(t));
			String empresa = texto(settings, "company_code");
			String loja = texto(settings, "store_code");
			if (empresa == null || loja == null) {
				envia(t, 400, erro(400, "company_code e store_code sao obrigatorios"));
				return;
			}
			String chave = chave(empresa, loja, texto(settings, "pos_code"));
			pdvs.compute(chave, (k, registrado) -> {
				Pdv pdv = registrado != null ? registrado : new Pdv();
				pdv.settings = settings;
				return pdv;
			});
			log("PDV registrado: " + chave + " " + settings);
			JsonObject ok = new JsonObject();
			ok.addProperty("status", 200);
			envia(t, 200, ok.toString());
		}
	}

	private void messages(HttpExchange t) throws IOException {
		String caminho = t.getRequestURI().getPath();
		if (caminho.equals("/messages") && t.getRequestMethod().equals("GET")) {
			proximaMensagem(t);
		} else if (caminho.startsWith("/messages/") && t.getRequestMethod().equals("POST")) {
			respostaCliente(t, caminho.substring("/messages/".length()));
		} else {
			envia(t, 404, erro(404, "caminho ou metodo desconhecido"));
		}
	}

	private void proximaMensagem(HttpExchange t) throws IOException {
		Map<String, String> query = query(t);
		Pdv pdv = pdvs.get(chave(query.get("company_code"), query.get("store_code"), query.get("pos_code")));
		if (pdv == null) {
			envia(t, 404, erro(404, "PDV nao registrado (POST /settings)"));
			return;
		}
		String posMovel = query.get("mobile_pos_code");
		pdv.posMovel = posMovel;
		pdv.ultimaConsulta = LocalTime.now().toString();
		Sessao sessao = posMovel != null ? fila(posMovel).poll() : null;
		if (sessao == null) {
			envia(t, 204, null);
			return;
		}
		JsonObject mensagem = new JsonObject();
		mensagem.addProperty("session_id", sessao.id);
		mensagem.addProperty("type", sessao.tipo);
		mensagem.add("payload", sessao.payload);
		sessao.entregue();
		log("-> PDV " + sessao.tipo + " " + sessao.id + " " + sessao.payload);
		envia(t, 200, mensagem.toString());
	}

	private void respostaCliente(HttpExchange t, String sessionId) throws IOException {
		Sessao sessao = sessoes.get(sessionId);
		if (sessao == null) {
			envia(t, 404, erro(404, "sessao desconhecida: " + sessionId));
			return;
		}
		JsonObject resposta = objeto(corpo(t));
		if (!sessao.responde(resposta)) {
			envia(t, 409, erro(409, "sessao ja respondida: " + sessionId));
			return;
		}
		log("<- PDV " + sessao.tipo + " " + sessao.id + " " + resposta);
		envia(t, 204, null);
	}

	// ---- remote POS side

	private void pos(HttpExchange t) throws IOException, InterruptedException {
		String[] partes = t.getRequestURI().getPath().replaceAll("/+$", "").split("/");
		// partes[0] is "" and partes[1] "pos"
		String metodo = t.getRequestMethod();
		if (partes.length == 2 && metodo.equals("GET")) {
			envia(t, 200, listaPdvs().toString());
		} else if (partes.length == 4 && partes[2].equals("sessions") && metodo.equals("GET")) {
			Sessao sessao = sessoes.get(partes[3]);
			if (sessao == null) {
				envia(t, 404, erro(404, "sessao desconhecida: " + partes[3]));
			} else {
				JsonObject json = sessao.json();
				envia(t, json.get("reply").isJsonNull() ? 202 : 200, json.toString());
			}
		} else if (partes.length == 4 && (partes[3].equals(PAYMENT_REQUEST) || partes[3].equals(PAYMENT_RESULT))
				&& metodo.equals("POST")) {
			novaSessao(t, partes[2], partes[3]);
		} else {
			envia(t, 404, erro(404, "caminho ou metodo desconhecido"));
		}
	}

	private void novaSessao(HttpExchange t, String posMovel, String tipo) throws IOException, InterruptedException {
		String espera = query(t).get("wait");
		int segundos = espera != null && espera.matches("\\d+") ? Integer.parseInt(espera) : ESPERA_PADRAO;
		JsonObject payload = objeto(corpo(t));
		Sessao sessao = new Sessao(tipo, posMovel, payload);
		sessoes.put(sessao.id, sessao);
		fila(posMovel).add(sessao);
		log("POS " + posMovel + " " + tipo + " " + sessao.id + " " + payload);
		JsonElement resposta = sessao.aguarda(segundos * 1000L);
		envia(t, resposta != null ? 200 : 202, sessao.json().toString());
	}

	private JsonArray listaPdvs() {
		JsonArray lista = new JsonArray();
		for (Pdv pdv : pdvs.values()) {
			JsonObject json = pdv.settings.deepCopy();
			json.addProperty("mobile_pos_code", pdv.posMovel);
			json.addProperty("last_poll", pdv.ultimaConsulta);
			json.addProperty("waiting", pdv.posMovel != null ? fila(pdv.posMovel).size() : 0);
			lista.add(json);
		}
		return lista;
	}

	// ---- state

	private BlockingQueue<Sessao> fila(String posMovel) {
		return filas.computeIfAbsent(posMovel, k -> new LinkedBlockingQueue<>());
	}

	private static String chave(String empresa, String loja, String pdv) {
		return empresa + "/" + loja + "/" + (pdv != null ? pdv : "");
	}

	private static class Pdv {
		volatile JsonObject settings;
		volatile String posMovel;
		volatile String ultimaConsulta;
	}

	/**
	 * One message for a mobile POS code and the client's reply to it.
	 */
	private static class Sessao {
		final String id = UUID.randomUUID().toString();
		final String tipo;
		final String posMovel;
		final JsonObject payload;
		private boolean entregue;
		private JsonElement resposta;

		Sessao(String tipo, String posMovel, JsonObject payload) {
			this.tipo = tipo;
			this.posMovel = posMovel;
			this.payload = payload;
		}

		synchronized void entregue() {
			entregue = true;
		}

		synchronized boolean responde(JsonElement resposta) {
			if (this.resposta != null) {
				return false;
			}
			this.resposta = resposta;
			notifyAll();
			return true;
		}

		/** The reply, or null when none came within millis. */
		synchronized JsonElement aguarda(long millis) throws InterruptedException {
			long fim = System.currentTimeMillis() + millis;
			long falta;
			while (resposta == null && (falta = fim - System.currentTimeMillis()) > 0) {
				wait(falta);
			}
			return resposta;
		}

		synchronized JsonObject json() {
			JsonObject json = new JsonObject();
			json.addProperty("session_id", id);
			json.addProperty("type", tipo);
			json.addProperty("mobile_pos_code", posMovel);
			json.add("payload", payload);
			json.addProperty("delivered", entregue);
			json.add("reply", resposta != null ? resposta : JsonNull.INSTANCE);
			return json;
		}
	}

	// ---- HTTP

	private interface Tratador {
		void trata(HttpExchange t) throws IOException, InterruptedException;
	}

	private static void atende(HttpExchange t, Tratador tratador) throws IOException {
		try {
			tratador.trata(t);
		} catch (JsonParseException | IllegalStateException e) {
			envia(t, 400, erro(400, "JSON invalido: " + e.getMessage()));
		} catch (InterruptedException e) {
			envia(t, 503, erro(503, "broker parando"));
		} catch (RuntimeException e) {
			envia(t, 500, erro(500, e.toString()));
		} finally {
			t.close();
		}
	}

	private static void envia(HttpExchange t, int status, String json) throws IOException {
		if (json == null) {
			t.sendResponseHeaders(status, -1);
			return;
		}
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		t.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		t.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = t.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String erro(int status, String mensagem) {
		JsonObject json = new JsonObject();
		json.addProperty("status", status);
		json.addProperty("message", mensagem);
		return json.toString();
	}

	/**
	 * The request body as text: in the charset its Content-Type names; without one UTF-8, or
	 * ISO-8859-1 when the bytes are not UTF-8 (the client's HTTP library sends JSON in ISO-8859-1
	 * without naming it).
	 */
	private static String corpo(HttpExchange t) throws IOException {
		byte[] bytes = t.getRequestBody().readAllBytes();
		String tipo = t.getRequestHeaders().getFirst("Content-Type");
		if (tipo != null && tipo.toLowerCase().contains("charset=")) {
			return new String(bytes, Charset.forName(tipo.substring(tipo.toLowerCase().indexOf("charset=") + 8).trim()));
		}
		try {
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, StandardCharsets.ISO_8859_1);
		}
	}

	private static JsonObject objeto(String json) {
		return JsonParser.parseString(json).getAsJsonObject();
	}

	private static String texto(JsonObject json, String nome) {
		JsonElement valor = json.get(nome);
		return valor != null && !valor.isJsonNull() ? valor.getAsString() : null;
	}

	private static Map<String, String> query(HttpExchange t) {
		Map<String, String> query = new HashMap<>();
		String bruta = t.getRequestURI().getRawQuery();
		if (bruta != null) {
			for (String par : bruta.split("&")) {
				int igual = par.indexOf('=');
				if (igual > 0) {
					query.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
							URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static void log(String mensagem) {
		System.out.println(LocalTime.now() + " broker: " + mensagem);
	}
}
