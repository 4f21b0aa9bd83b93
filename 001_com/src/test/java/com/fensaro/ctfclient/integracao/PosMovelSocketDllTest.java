package com.fensaro.ctfclient.integracao;

import static com.fensaro.ctfclient.integracao.PosSocketClient.pedido;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.integracao.PosSocketClient.Operador;
import com.fensaro.ctfclient.integracao.PosSocketClient.Pedido;
import com.fensaro.ctfclient.integracao.PosSocketClient.Resposta;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorApitefC;
import com.fensaro.ctfclient.stubs.broker.BrokerServicos;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The POS-Movel jobs over the TCP socket integration in dll mode: the service started with
 * postef and clienteServico enabled connects to the services-broker stand-in (stubs/broker),
 * which the test starts; the test plays the remote POS over the broker's remote-POS endpoints and
 * the POS program over the socket. The service works in $CTFCLIENT_HOME, where the remote POS's
 * own sale at the CTF server (the apiwebctf stand-in) is made too, so the PDV's confirmation by
 * NSU finds it.
 */
class PosMovelSocketDllTest {

	/**
	 * This code appears in the service settings, in the broker listing that setup waits on and in
	 * every remote POS post path.
	 */
	private static final String POS_MOVEL = "POS01";

	static BrokerServicos broker;
	static ServicoCTFClient servico;
	static PosSocketClient pos;
	/**
	 * One client serves every broker call, both the polling GETs and the posts.
	 */
	static final HttpClient http = HttpClient.newHttpClient();

	@BeforeAll
	static void inicia() throws Exception {
		// Helpers and the service settings read the address back through getUrl, so they follow
		// whatever port the broker is on.
		broker = new BrokerServicos(0);
		broker.iniciar();
		Path home = Paths.get(System.getenv("CTFCLIENT_HOME"));
		// a terminal without start of day: the first request makes it, which opens the pinpad
		// (BC in the stand-in) before MicPOSTef asks for the card reader
		Path terminal = home.resolve("bin").resolve("00010001.001");
		// Files.walk lists parents before their children, so reverse order deletes each file
		// before its directory; the terminal directory itself goes last.
		if (Files.exists(terminal)) {
			try (Stream<Path> arquivos = Files.walk(terminal)) {
				arquivos.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
		// The PDV code 001 matches numeroPdv in vendaNoPosMovel, so the remote POS's sale lands
		// under the PDV's own terminal.
		servico = ServicoCTFClient.inicia(home,
				Map.of("postef/habilitado", "true", "postef/posMovel", POS_MOVEL, "clienteServico/habilitado", "true",
						"clienteServico/host", broker.getUrl(), "clienteServico/codigoPdv", "001"),
				ServicoCTFClient.CARTAO_TARJA);
		pos = servico.pos();
		// Polls the broker's /pos listing every 200 ms until it names this POS; after 30 s the
		// assertion fails and prints the service log.
		long limite = System.currentTimeMillis() + 30_000;
		while (!get("/pos").contains("\"mobile_pos_code\":\"" + POS_MOVEL + "\"")) {
			assertTrue(System.currentTimeMillis() < limite, "o PDV nao consultou o broker:\n" + servico.log());
			Thread.sleep(200);
		}
	}

	@AfterAll
	static void encerra() throws Exception {
		if (servico != null) {
			servico.close();
		}
		if (broker != null) {
			broker.parar();
		}
	}

	/**
	 * Plain GET on the broker; the status is not checked and only the body is returned.
	 */
	private static String get(String caminho) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(broker.getUrl() + caminho)).build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	/** A remote POS post; the client's reply to it. */
	private static JsonObject posta(String tipo, JsonObject corpo) throws Exception {
		// Posts to /pos/POS01/<tipo>. The answer is a session object whose reply member holds the
		// client's response, and a JSON null reply becomes Java null.
		HttpRequest pedido = HttpRequest.newBuilder(URI.create(broker.getUrl() + "/pos/" + POS_MOVEL + "/" + tipo + "?wait=5"))
				.POST(HttpRequest.BodyPublishers.ofString(corpo.toString())).build();
		JsonObject sessao = JsonParser.parseString(http.send(pedido, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
		return sessao.get("reply").isJsonNull() ? null : sessao.getAsJsonObject("reply");
	}

	/** The remote POS fetches the payment the PDV is waiting for (asking again until there is one). */
	private static JsonObject pagamentoPendente() throws Exception {
		JsonObject checkout = new JsonObject();
		checkout.addProperty("id", "chk-1");
		// Retries every 500 ms for up to 20 s. A null reply or any code other than 0 means no
		// payment yet.
		long limite = System.currentTimeMillis() + 20_000;
		while (true) {
			JsonObject resposta = posta("payment_request", checkout);
			if (resposta != null && resposta.get("code").getAsInt() == 0) {
				return resposta.getAsJsonObject("payload");
			}
			assertTrue(System.currentTimeMillis() < limite, "nenhum pagamento pendente: " + resposta);
			Thread.sleep(500);
		}
	}

	/** The card sale the POS program sends (902), answered by the operator in another thread. */
	private static CompletableFuture<Resposta> vendaCartao(long valor, String... escolhas) {
		Pedido venda = pedido(902).transacao(1).campo(CampoLinha2Enum.VALOR_TRANSACAO, valor);
		// The sale runs on another thread because envia blocks until POSSAIDA comes, and the test
		// thread must act as the remote POS meanwhile. The choices are queued in order, and each
		// menu takes the next one; failures surface from get() wrapped in ExecutionException.
		return CompletableFuture.supplyAsync(() -> {
			try {
				Operador operador = new Operador();
				for (String escolha : escolhas) {
					operador.escolhe(escolha);
				}
				return pos.envia(venda, operador);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** The remote POS's own sale at the CTF server, under the PDV's terminal. */
	private static SaidaApiTefC vendaNoPosMovel(long valor) {
		// Same establishment, store and PDV as the default Pedido terminal 00001/0001/001.
		IdentApiTefC ident = new IdentApiTefC();
		ident.setNumeroEstabelecimento("00001");
		ident.setNumeroLoja("0001");
		ident.setNumeroPdv("001");
		ident.setNumeroSites("1");
		ident.setQuantidadeVias(1);
		EntradaApiTefC entrada = new EntradaApiTefC();
		entrada.setOperacao("12");
		entrada.setNumeroTransacao(90);
		// Cents to reais with scale 2: 4550 becomes 45.50.
		entrada.setValorTransacao(BigDecimal.valueOf(valor, 2));
		entrada.setPAN("5555444433332222");
		SaidaApiTefC saida = ControladorApitefC.newInstancia().solicitacao(ident, entrada);
		assertEquals(0, saida.getRetorno());
		return saida;
	}

	/**
	 * Echoes the payment's id as request_id and its amount, so the result matches the request the
	 * PDV is waiting on.
	 */
	private static JsonObject resultado(JsonObject pagamento, int retorno) {
		JsonObject resultado = new JsonObject();
		resultado.addProperty("request_id", pagamento.get("id").getAsString());
		resultado.addProperty("return_code", retorno);
		resultado.add("amount", pagamento.get("amount"));
		return resultado;
	}

	@Test
	void vendaNoPosMovelAprovadaComValorENsuDoPosEConfirmadaPorNsu() throws Exception {
		CompletableFuture<Resposta> venda = vendaCartao(4550, "REMOTO");
		JsonObject pagamento = pagamentoPendente();
		// compareTo ignores scale, so 45.5 and 45.50 both pass, where equals would fail on a scale
		// difference.
		assertEquals(0, new BigDecimal("45.50").compareTo(pagamento.get("amount").getAsBigDecimal()), pagamento::toString);

		SaidaApiTefC vendaPos = vendaNoPosMovel(4550);
		JsonObject resultado = resultado(pagamento, 0);
		resultado.addProperty("nsu_ctf", vendaPos.getNsuCTF());
		// The authorizer NSU is derived from the server NSU, for example NSU 12 gives "777012";
		// the reply is checked against the same sum.
		resultado.addProperty("authorizer_nsu", String.valueOf(777000 + vendaPos.getNsuCTF()));
		resultado.addProperty("approval_code", vendaPos.getCodigoAprovacao());
		JsonObject recebido = posta("payment_result", resultado);
		assertEquals(0, recebido.get("code").getAsInt(), recebido::toString);

		Resposta r = venda.get();
		assertEquals(0, r.getRetorno(), r::toString);
		assertEquals(4550, r.getValor());
		assertEquals(vendaPos.getNsuCTF(), Integer.parseInt(r.getNsuCTF()));
		assertEquals(777000 + vendaPos.getNsuCTF(), Integer.parseInt(r.getNsuAutorizadora()));
		assertTrue(r.getTelas().contains("RECUPERE O PAGAMENTO NO POS-MOVEL"), r.getTelas()::toString);

		// Confirmation by NSU (280) with today's date as ddMMyyyy; this finds the sale because the
		// remote POS made it at the server under this terminal.
		Resposta confirmacao = pos.envia(pedido(280).transacao(1).campo(CampoLinha2Enum.NSU_CTF, r.getNsuCTF())
				.campo(CampoLinha2Enum.DATA_REFERENCIA, LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyyyy"))));
		assertEquals(0, confirmacao.getRetorno(), confirmacao::toString);
	}

	@Test
	void vendaNoPosMovelComDataEHoraDoPosRespondeEssaData() throws Exception {
		CompletableFuture<Resposta> venda = vendaCartao(2100, "REMOTO");
		JsonObject pagamento = pagamentoPendente();
		SaidaApiTefC vendaPos = vendaNoPosMovel(2100);
		JsonObject resultado = resultado(pagamento, 0);
		resultado.addProperty("nsu_ctf", vendaPos.getNsuCTF());
		resultado.addProperty("approval_code", vendaPos.getCodigoAprovacao());
		// A fixed date and time, so the check below proves that the reply carries the POS's date
		// and not today's.
		resultado.addProperty("transaction_date", "05032026");
		resultado.addProperty("transaction_time", "143015");
		assertEquals(0, posta("payment_result", resultado).get("code").getAsInt());

		Resposta r = venda.get();
		assertEquals(0, r.getRetorno(), r::toString);
		assertEquals("05032026", r.getData(), r::toString);
		assertEquals(0, pos.envia(pedido(280).transacao(1).campo(CampoLinha2Enum.NSU_CTF, r.getNsuCTF())
				.campo(CampoLinha2Enum.DATA_REFERENCIA, LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyyyy"))))
				.getRetorno());
	}

	@Test
	void recusaNoPosMovelChegaAoProgramaComoRecusa() throws Exception {
		CompletableFuture<Resposta> venda = vendaCartao(990, "REMOTO");
		JsonObject resultado = resultado(pagamentoPendente(), 5);
		// A refusal with return_code 5 and error 0051, which the reply must carry as retorno and
		// codigoErro.
		resultado.addProperty("error_code", "0051");
		assertEquals(0, posta("payment_result", resultado).get("code").getAsInt());

		Resposta r = venda.get();
		assertEquals(5, r.getRetorno(), r::toString);
		assertEquals("0051", r.getCodigoErro());
	}

	@Test
	void vendaLocalPeloPinpadSemNadaNoBroker() throws Exception {
		// The menus are answered in order: the local path, then credit, then cash payment.
		Resposta r = vendaCartao(1234, "LOCAL", "CREDITO", "A VISTA").get();
		assertEquals(0, r.getRetorno(), r::toString);
		assertEquals(1234, r.getValor());
		assertEquals("476173******0010", r.getCartao());
		assertFalse(r.getTelas().contains("RECUPERE O PAGAMENTO NO POS-MOVEL"), r.getTelas()::toString);
		JsonObject checkout = new JsonObject();
		checkout.addProperty("id", "chk-2");
		// A new checkout now gets code 2, not the 0 that pagamentoPendente waits for, so the local
		// sale left nothing pending at the broker.
		assertEquals(2, posta("payment_request", checkout).get("code").getAsInt());
		assertEquals(0, pos.envia(pedido(6).transacao(1)).getRetorno());
	}
}
