package br.com.minonia.clientservices;

import br.com.minonia.clientservices.builder.CheckoutBuilder;
import br.com.minonia.clientservices.model.Checkout;
import br.com.minonia.clientservices.model.PaymentResult;
import br.com.minonia.clientservices.model.SettingsModel;
import br.com.minonia.clientservices.services.Configuration;
import br.com.minonia.clientservices.services.PaymentRequestListener;
import br.com.minonia.clientservices.services.PaymentResultListener;
import br.com.minonia.clientservices.services.SessionMessage;
import br.com.minonia.clientservices.services.SessionMessageType;
import br.com.minonia.clientservices.util.builder.SettingsModelBuilder;
import br.com.minonia.framework.http.HttpRequest;
import br.com.minonia.framework.http.HttpResponseHandler;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Cliente HTTP/JSON do broker de servicos (POS-Movel), no endereco base dado por
 * Configuration.getHost():
 * <ul>
 * <li>connect registra o PDV: POST host/settings com o SettingsModel (automacao lida das
 * propriedades do sistema automation.name, automation.provider, automation.url,
 * automation.version e store_name). So um 2xx conecta.</li>
 * <li>conectado, consulta as mensagens: GET host/messages?company_code=&amp;store_code=&amp;pos_code=&amp;mobile_pos_code=.
 * Uma resposta com corpo e uma mensagem {"session_id", "type", "payload"}; sem corpo (204), nada
 * pendente e a consulta se repete apos um intervalo.</li>
 * <li>payment_request leva o checkout (CheckoutBuilder) aos PaymentRequestListener;
 * payment_result leva o PaymentResult aos PaymentResultListener. Cada listener responde pela
 * SessionMessage: POST host/messages/&lt;session_id&gt;.</li>
 * </ul>
 * Os nomes no JSON sao minusculos separados por '_'. Com usuario configurado, toda requisicao vai
 * com autenticacao basica.
 */
public class MinoniaServicesClient {

	private static final String SETTINGS = "/settings";
	private static final String MESSAGES = "/messages";

	/**
	 * Pausa entre consultas quando o broker nao tem mensagem, em milissegundos.
	 */
	private static final long INTERVALO_CONSULTA = 500;

	private Log log = LogFactory.getLog(MinoniaServicesClient.class);

	private Configuration configuration;
	private String host;
	private Map<String, String> headers = new HashMap<String, String>();
	private Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
	private HttpRequest httpRequest = new HttpRequest(new RespostaEnvio());

	private List<PaymentRequestListener> paymentRequestListeners = new CopyOnWriteArrayList<PaymentRequestListener>();
	private List<PaymentResultListener> paymentResultListeners = new CopyOnWriteArrayList<PaymentResultListener>();

	private volatile boolean conectado;
	private Thread consulta;

	public MinoniaServicesClient(Configuration configuration) {
		this.configuration = configuration;
		this.host = configuration.getHost();
		if (configuration.getUser() != null) {
			String credenciais = configuration.getUser() + ":" + (configuration.getPassword() != null ? configuration.getPassword() : "");
			headers.put("Authorization", "Basic " + Base64.getEncoder().encodeToString(credenciais.getBytes(StandardCharsets.UTF_8)));
		}
	}

	public void addPaymentRequestListener(PaymentRequestListener paymentRequestListener) {
		paymentRequestListeners.add(paymentRequestListener);
	}

	public void addPaymentResultListener(PaymentResultListener paymentResultListener) {
		paymentResultListeners.add(paymentResultListener);
	}

	/**
	 * Registra o PDV no broker e inicia a consulta de mensagens.
	 *
	 * @return true quando ja conectado ou o broker aceitou o registro (2xx); false quando recusou
	 *         ou nao respondeu
	 */
	public synchronized boolean connect() {
		if (conectado) {
			return true;
		}
		SettingsModel settings = SettingsModelBuilder.buildFromPropertiesAndConfiguration(System.getProperties(), configuration);
		Resposta resposta = new Resposta();
		httpRequest.execute("POST", host + SETTINGS, gson.toJson(settings), headers, resposta);
		if (!resposta.isSucesso()) {
			log.error("registro no broker recusado: " + host);
			return false;
		}
		conectado = true;
		consulta = new Thread(new Runnable() {
			@Override
			public void run() {
				consultaMensagens();
			}
		}, "MinoniaServicesClient");
		consulta.setDaemon(true);
		consulta.start();
		return true;
	}

	/**
	 * Para a consulta de mensagens e interrompe as requisicoes em andamento.
	 *
	 * @return false quando nao estava conectado
	 */
	public synchronized boolean disconnect() {
		if (!conectado) {
			return false;
		}
		conectado = false;
		httpRequest.abortAll();
		consulta.interrupt();
		return true;
	}

	private void consultaMensagens() {
		JsonObject filtro = new JsonObject();
		filtro.addProperty("company_code", configuration.getCompanyCode());
		filtro.addProperty("store_code", configuration.getStoreCode());
		filtro.addProperty("pos_code", configuration.getExternalCode());
		filtro.addProperty("mobile_pos_code", configuration.getMobilePosCode());

		while (conectado) {
			Resposta resposta = new Resposta();
			httpRequest.execute("GET", host + MESSAGES, filtro.toString(), headers, resposta);
			try {
				if (resposta.isSucesso() && resposta.corpo != null && resposta.corpo.trim().length() > 0) {
					// A message is handled before the next poll, which then follows at once.
					trataMensagem(resposta.corpo);
					continue;
				}
			} catch (Exception e) {
				log.error("mensagem do broker invalida: " + e.getMessage(), e);
			}
			try {
				Thread.sleep(INTERVALO_CONSULTA);
			} catch (InterruptedException e) {
				// disconnect
			}
		}
	}

	private void trataMensagem(String json) {
		JsonObject mensagem = JsonParser.parseString(json).getAsJsonObject();
		String sessionId = mensagem.get("session_id").getAsString();
		SessionMessageType type = gson.fromJson(mensagem.get("type"), SessionMessageType.class);
		SessionMessage sessionMessage = new SessionMessage(sessionId, type, host + MESSAGES + "/" + sessionId, headers, httpRequest, gson);
		log.info(String.format("mensagem do broker -> %s (%s)", mensagem.get("type"), sessionId));

		if (type == SessionMessageType.payment_request) {
			Checkout checkout = CheckoutBuilder.buildFromJson(mensagem.get("payload").toString());
			for (PaymentRequestListener listener : paymentRequestListeners) {
				listener.onPaymentRequest(sessionMessage, checkout);
			}
		} else if (type == SessionMessageType.payment_result) {
			PaymentResult paymentResult = gson.fromJson(mensagem.get("payload"), PaymentResult.class);
			for (PaymentResultListener listener : paymentResultListeners) {
				listener.onPaymentResult(sessionMessage, paymentResult);
			}
		} else {
			log.warn("mensagem ignorada: " + mensagem.get("type"));
		}
	}

	/**
	 * Handler das respostas enviadas nas sessoes: o broker so confirma, e um status fora de 2xx e
	 * apenas registrado.
	 */
	private class RespostaEnvio implements HttpResponseHandler {

		@Override
		public void handle(int httpStatusCode, HttpResponse httpResponse) {
			String corpo = null;
			try {
				HttpEntity entity = httpResponse.getEntity();
				corpo = entity != null ? EntityUtils.toString(entity, StandardCharsets.UTF_8) : null;
			} catch (IOException e) {
				error(e);
			}
			if (httpStatusCode >= 200 && httpStatusCode <= 299) {
				log.debug(String.format("broker -> http: %s", httpStatusCode));
			} else {
				log.error(String.format("broker -> http: %s, mensagem: %s", httpStatusCode, corpo));
			}
			recebido(httpStatusCode, corpo);
		}

		@Override
		public <T extends Exception> void error(T e) {
			log.error("broker -> erro: " + e.getMessage());
		}

		protected void recebido(int httpStatusCode, String corpo) {
		}
	}

	/**
	 * Guarda o status e o corpo de uma resposta; status 0 quando a requisicao falhou.
	 */
	private class Resposta extends RespostaEnvio {

		private int status;
		private String corpo;

		@Override
		protected void recebido(int httpStatusCode, String corpo) {
			this.status = httpStatusCode;
			this.corpo = corpo;
		}

		private boolean isSucesso() {
			return status >= 200 && status <= 299;
		}
	}

}
