/*
 * Runs a local WebSocket server that takes JSON transaction requests, hands them to CTFClient and
 * answers with JSON. start() builds a handshake draft whose "800" callback feeds a synthetic
 * message into the same onMessage path, creates the main server on the configured port, runs
 * init() (TLS on port 4433) and starts it; a second server on port 2500 shares the draft when the
 * main port differs. onMessage decodes the request through EntradaTypeAdapter, fills terminal
 * identity from the active configuration, runs the transaction, and encodes the result through
 * SaidaTypeAdapter, which adds receipt lines read from files by CupomUtil.
 */
package com.fensaro.ctfclient.integracao.websocket;

import br.com.minonia.model.constants.OperationEnum;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.integracao.Handler;
import com.fensaro.ctfclient.servicos.CTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;
import com.fensaro.ctfclient.tools.util.KeyStoreUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.log4j.Logger;
import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;

public class WebSocketHandler extends Handler {

	/**
	 * Protected so the nested server, the adapters and SSLWebSocketHandler all log through the
	 * same integrator logger.
	 */
	protected Logger logger = CTFClientLogger.getIntegrador();

	private WebSocketServer server;

	/**
	 * Second listener on port 2500; stays null when the main port is already 2500.
	 */
	private WebSocketServer serverConfig;

	private int port;

	public WebSocketHandler(String strHost, String port) {
		// strHost is not stored; the server binds to all interfaces on this port. A non-numeric
		// port throws NumberFormatException here.
		this.port = Integer.parseInt(port);
	}

	@Override
	public void start() {
		try {
			org.java_websocket.drafts.Draft draft = new Draft_17_Minonia(new Draft_17_Minonia.PosentraHandler() {
				@Override
				public void onCodigoOperacao(String operacao) {
					// Builds the text "{operacao: 800}" for code 800; it goes to onMessage with no
					// socket, so the transaction runs but no reply can be sent.
					String comando = new StringBuffer("{operacao: ").append(operacao).append("}").toString(); 
					WebSocketHandler.this.server.onMessage(null, comando);
				}
			});
			// The server must exist before init(), which reaches it through getService() to
			// install the SSL factory.
			server = new WebSocketServer(this, port, draft);
			init();
			server.start();
			logger.info("Servidor WebSocket CTFClient aberto.");
			// Both servers share one draft instance, and therefore one callback.
			if (port != 2500) {
				serverConfig = new WebSocketServer(this, 2500, draft);
				serverConfig.start();
				logger.info("porta de configuracao inicializado.");
			}
		} catch (IOException e) {
			logger.error("Erro instanciando serviço local", e);
		}
	}

	protected void init() {
		// TLS is only set up for port 4433; other ports keep the library's default socket factory.
		if (port == 4433) {
			SSLContext sslContext = null;
			try {
				String KEYPASSWORD = "<KEY_PASSWORD>";
				// The keystore comes from KeyStoreUtil; the key password below unlocks its private
				// keys, and the same store feeds the trust manager.
				KeyStore ks = KeyStoreUtil.getDefaultKeyStory();

				KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
				kmf.init(ks, KEYPASSWORD.toCharArray());
				TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
				tmf.init(ks);

				sslContext = SSLContext.getInstance("TLS");
				sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			} catch (NoSuchAlgorithmException e) {
				logger.error("erro: ", e);
			} catch (KeyManagementException e) {
				logger.error("erro: ", e);
			} catch (KeyStoreException e) {
				logger.error("erro: ", e);
			} catch (UnrecoverableKeyException e) {
				logger.error("erro: ", e);
			}
			getService().setWebSocketFactory(new DefaultSSLWebSocketServerFactory(sslContext));
			logger.info("SSContext inicializado para WebSocket");
		}
	}

	protected WebSocketServer getService() {
		return server;
	}

	@Override
	public void stop() {
		try {
			// Each server is stopped in its own try so a failure on the main one does not leave
			// the configuration port open.
			server.stop();
		} catch (Exception e) {
			logger.error("nao foi possivel finalizar o servico WebSocket", e);
		}
		try {
			if (serverConfig != null) {
				serverConfig.stop();
			}
		} catch (Exception e) {
			logger.error("nao foi possivel finaliza a porta de configuracao", e);
		}
	}

	/**
	 * Adapts the library server to this handler: every text message becomes one transaction and
	 * one reply, after which the connection is closed.
	 */
	static class WebSocketServer extends org.java_websocket.server.WebSocketServer {
		final WebSocketHandler handler;

		public WebSocketServer(WebSocketHandler handler, int port, Draft d) throws UnknownHostException {
			// Only the given draft is offered, so every connection is handshaked through
			// Draft_17_Minonia.
			super(new InetSocketAddress(port), Collections.singletonList(d));
			this.handler = handler;
		}

		public WebSocketServer(WebSocketHandler handler, InetSocketAddress address, Draft d) {
			super(address, Collections.singletonList(d));
			this.handler = handler;
		}

		@Override
		public void onClose(WebSocket webSocket, int code, String reason, boolean remote) {

		}

		@Override
		public void onError(WebSocket webSocket, Exception ex) {

		}

		@Override
		public void onMessage(WebSocket webSocket, String message) {
			try {
				handler.logger.debug(new StringBuffer("request: ").append(message).toString());
				// A new builder per message; the same builder later also receives the output
				// adapter, which needs this request.
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.registerTypeAdapter(EntradaCTFClient.class, handler.new EntradaTypeAdapter());
				Gson gson = gsonBuilder.create();

				Gson gsonEntrada = gson;
				//converte o json para a entrada
				EntradaCTFClient entrada = (EntradaCTFClient) gsonEntrada.fromJson(message, EntradaCTFClient.class);
				//atualiza a data de abertura
				entrada.setDataAbertura(new Date());
				if (entrada.getNumeroTransacao() == 0) {
					//quando o numero de transacao nao for informado, eh entendido que a transacao esta em andamento.
					entrada.setNumeroTransacao(1);
				}
				//recuperando conf ativa no terminal
				ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
				// Terminal identity always comes from the active configuration, never from the
				// request.
				IdentTerminal identTerminal = new IdentTerminal();
				//recuperando estabelecimento
				identTerminal.setEstabelecimento(confCTFClient.getEstabelecimento());
				//recuperando loja
				identTerminal.setLoja(confCTFClient.getLoja());
				//recuperando numero do terminal
				identTerminal.setTerminal(confCTFClient.getTerminal());
				//efetuando solicitacao da transacao
				SaidaCTFClient saida = CTFClient.getInstancia().efetuarTransacao(identTerminal, entrada);
				//registrando o adapter de saida
				gsonBuilder.registerTypeAdapter(SaidaCTFClient.class, handler.new SaidaTypeAdapter(entrada));
				// Rebuilding yields a Gson with both adapters; the instance built earlier lacks
				// the output serializer.
				gson = gsonBuilder.create();
				String resp = gson.toJson(saida);
				handler.logger.debug(new StringBuffer("respose: ").append(resp).toString());
				// webSocket is null for the synthetic "800" message from the draft, so that reply
				// is only logged.
				if (webSocket != null) {
					webSocket.send(resp);
					// Closing after one reply makes each connection carry exactly one request.
					webSocket.close();
				}
			} catch (Exception e) {
				// Any failure, including malformed JSON or a missing configuration, is only
				// logged; the client gets no reply and the socket stays open.
				handler.logger.error("nao foi possivel processar a requisicao.", e);
			}
		}

		@Override
		public void onOpen(WebSocket webSocket, ClientHandshake handshake) {
			// Logs every HTTP header of the handshake at debug level.
			for (Iterator<String> iterator = handshake.iterateHttpFields(); iterator.hasNext();) {
				String campo = iterator.next();
				handler.logger.debug(new StringBuffer(String.valueOf(campo)).append(" : ").append(handshake.getFieldValue(campo)).toString());
			}
		}
	}

	/**
	 * Builds EntradaCTFClient field by field; a non-object JSON yields an empty instance, and keys
	 * not read here are ignored.
	 */
	class EntradaTypeAdapter implements JsonDeserializer<Object> {

		@Override
		public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			EntradaCTFClient entrada = new EntradaCTFClient();
			if (json.isJsonObject()) {
				JsonObject jsonObject = json.getAsJsonObject();
				if (isNotNull(jsonObject, "documento")) {
					entrada.setNumeroCupom(jsonObject.get("documento").getAsString());
				}
				// Unlike the other fields, operacao is read whenever the key exists, without the
				// null or empty-string check.
				if (jsonObject.has("operacao")) {
					entrada.setOperacao(jsonObject.get("operacao").getAsInt());
				}
				if (isNotNull(jsonObject, "numeroTransacao")) {
					entrada.setNumeroTransacao(jsonObject.get("numeroTransacao").getAsInt());
				}
				if (isNotNull(jsonObject, "valorTransacao")) {
					/**
					 * valor recebido em centavos
					 */
					entrada.setValorTransacao(jsonObject.get("valorTransacao").getAsBigDecimal().movePointLeft(2));
				}
				if (isNotNull(jsonObject, "numeroParcelas")) {
					entrada.setNumeroParcelas(jsonObject.get("numeroParcelas").getAsInt());
				}
				if (isNotNull(jsonObject, "nsuCTF")) {
					entrada.setNsuCTF(jsonObject.get("nsuCTF").getAsInt());
				}
				if (isNotNull(jsonObject, "dataTransacao")) {
					/**
					 * formato 'ddMMyy'
					 */
					SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
					try {
						Date dataTransacao = df.parse(jsonObject.get("dataTransacao").getAsString());
						entrada.setDataReferencia(dataTransacao);
					} catch (Exception e) {
						logger.warn("Falha ao definir a data da transacao. " + e.getMessage());
					}
				}
			}
			return entrada;
		}

		/**
		 * True only if the key exists, is not JSON null and its string form is not empty; a
		 * whitespace-only value counts as present.
		 */
		private boolean isNotNull(JsonObject jsonObject, String parametro) {
			if (jsonObject.has(parametro) && !jsonObject.get(parametro).isJsonNull()) {
				if (!"".equals(jsonObject.get(parametro).getAsString())) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Writes the reply JSON from SaidaCTFClient, taking operacao and the receipt lookup from the
	 * request it was built with.
	 */
	class SaidaTypeAdapter implements JsonSerializer<Object> {
		public EntradaCTFClient entrada;

		public SaidaTypeAdapter(EntradaCTFClient entradaCTFClient) {
			this.entrada = entradaCTFClient;
		}

		//implementacao do serializador do objeto para ser enviado de volta
		@Override
		public JsonElement serialize(Object obj, Type typeOfSrc, JsonSerializationContext context) {
			SaidaCTFClient saida = (SaidaCTFClient) obj;
			JsonObject jsonObject = new JsonObject();
			//copia operacao da entrada
			jsonObject.addProperty("operacao", new Integer(entrada.getOperacao()));
			//retorno da solicitacao
			jsonObject.addProperty("retorno", new Integer(saida.getCodigoRetorno()));
			//codigo de erro
			jsonObject.addProperty("codigoErro", saida.getCodigoErro());
			//display da transação
			String[] display = saida.getMensagemCTF();
			//se houver mensagens
			if (display != null && display.length > 0) {
				JsonArray jsonArray = new JsonArray();
				for (int i = 0; i < display.length; i++) {
					JsonObject jsonMsg = new JsonObject();
					jsonMsg.addProperty("mensagem", display[i]);
					jsonArray.add(jsonMsg);
				}
				jsonObject.add("display", jsonArray);
			}
			//codigo da autorizacao
			if (!isNull(saida.getCodigoRespAutorizadora())) {
				jsonObject.addProperty("codigoRespAutorizadora", saida.getCodigoRespAutorizadora());
			}
			//codigo do aprovacao
			if (!isNull(saida.getCodigoAprovacao())) {
				jsonObject.addProperty("codigoAprovacao", saida.getCodigoAprovacao());
			}
			//valor total da transacao
			if (saida.getValorTransacao() != null && saida.getValorTransacao().doubleValue() > 0) {
				jsonObject.addProperty("valorTransacao", new StringBuffer().append(saida.getValorTransacao().movePointRight(2)).toString());
			}
			//nsu do CTF
			if (saida.getNsuCTF() > 0) {
				jsonObject.addProperty("nsuCTF", new Integer(saida.getNsuCTF()));
			}
			//nsu da autorizadora
			if (saida.getNsuAutorizadora() > 0) {
				jsonObject.addProperty("nsuAutorizadora", new Long(saida.getNsuAutorizadora()));
			}
			//bandeira
			if (!isNull(saida.getNomeBandeiraProduto())) {
				jsonObject.addProperty("bandeira", saida.getNomeBandeiraProduto());
			}
			//rede adquirente
			if (!isNull(saida.getNomeRedeAdquirente())) {
				jsonObject.addProperty("redeAdquirente", saida.getNomeRedeAdquirente());
			}
			//cartao utilizado
			if (!isNull(saida.getNumeroCartao())) {
				jsonObject.addProperty("cartao", saida.getNumeroCartao());
			}
			//cupom somente caso o retorno seja zero e a operacao diferente de 6, 7 e 191
			if (saida.getCodigoRetorno() == 0 && entrada.getOperacao() != OperationEnum.OP_CONFIRMACAO.getKey()
					&& entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO.getKey()
					&& entrada.getOperacao() != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey()) {
				// Each receipt kind is added only when its file exists and has lines, since
				// getCupom returns null otherwise.
				JsonArray cupomEstab = CupomUtil.getCupom(CupomUtil.ESTABELECIMENTO, entrada);
				if (cupomEstab != null) {
					jsonObject.add("cupomEstabelecimento", cupomEstab);
				}
				JsonArray cupomCliente = CupomUtil.getCupom(CupomUtil.CLIENTE, entrada);
				if (cupomCliente != null) {
					jsonObject.add("cupomCliente", cupomCliente);
				}
				JsonArray cupomReduzido = CupomUtil.getCupom(CupomUtil.REDUZIDO, entrada);
				if (cupomReduzido != null) {
					jsonObject.add("cupomReduzido", cupomReduzido);
				}
			}
			return jsonObject;
		}

		private boolean isNull(String valor) {
			// Blank strings count as null, so whitespace-only values are omitted from the reply.
			if (valor == null || "".equals(valor) || valor.trim().length() == 0) {
				return true;
			}
			return false;
		}

	}

	/**
	 * Reads receipt files from the configured working directory and returns their lines as JSON
	 * arrays.
	 */
	static class CupomUtil {
		/**
		 * File name prefixes per receipt kind; the transaction number formatted by
		 * StringUtil.completaString is appended to them.
		 */
		public static final String CLIENTE           = "CUPOMCTF.1";
		public static final String ESTABELECIMENTO   = "CUPOMCTF.2";
		public static final String CLIENTE_REIMP     = "CUPOMCTF.3";
		public static final String ESTABELECIMENTO_REIMP   = "CUPOMCTF.4";
		public static final String CLIENTE_REIMP_TEMP     = "CUPOMCTF.5";
		public static final String ESTABELECIMENTO_REIMP_TEMP   = "CUPOMCTF.6";
		public static final String REDUZIDO        = "REDUZIDO.1";
		public static final String CUPOMS        = "CUPOMS.1";
		

		public static JsonArray getCupom(String tipoCupom, EntradaCTFClient entrada) {
			JsonArray jsonArray = new JsonArray();
			try {
				ControladorConfCTFClient controladorConfCTFClient = ControladorConfCTFClient.getInstance();
				ConfCTFClient config = controladorConfCTFClient.getConfig();
				String path = ControladorConfCTFClient.getDiretorioTrabalho();
				// Version 1 of the terminal path keeps the whole estabelecimento; any other
				// version drops its first character.
				int idxEmpresa = config.getVersaoPathTerminal() == 1 ? 0 : 1;
				// The path is working directory + estabelecimento + loja + "." + terminal as a
				// folder, then the receipt prefix; for ESTABELECIMENTO it ends in CUPOMCTF.2
				// followed by the formatted transaction number.
				path = new StringBuffer(String.valueOf(path))
						.append(config.getEstabelecimento().substring(idxEmpresa))
						.append(config.getLoja())
						.append(".")
						.append(config.getTerminal())
						.append(File.separator)
						.append(tipoCupom)
						.toString();
				path = new StringBuffer(path).append(StringUtil.completaString(new StringBuffer().append(entrada.getNumeroTransacao()).toString(), 2, '0', 3)).toString();
				File fileCupom = new File(path);
				if (fileCupom.exists()) {
					FileReader fReader = new FileReader(fileCupom);
					BufferedReader bufReader = new BufferedReader(fReader);
					String linha = null;
					// Each file line becomes {"linha": text}, in file order.
					while ((linha = bufReader.readLine()) != null) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("linha", linha);
						jsonArray.add(jsonObject);
					}
					bufReader.close();
					fReader.close();
				}
			} catch (Exception e) {
				// Errors are printed to standard error, and whatever lines were read so far are
				// still returned.
				e.printStackTrace();
			}
			// An empty array, a missing file or a failure before any line is read all give null,
			// which the serializer treats as no receipt.
			return (jsonArray.size() == 0) ? null : jsonArray;
		}
	}

}
