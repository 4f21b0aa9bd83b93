package br.com.minonia.clientservices.services;

import br.com.minonia.framework.http.HttpRequest;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Uma mensagem recebida do broker dentro de uma sessao. send responde nessa sessao: o objeto vai
 * como JSON num POST para o endereco de resposta da sessao.
 */
public class SessionMessage {

	private String sessionId;
	private SessionMessageType type;

	private String url;
	private Map<String, String> headers;
	private HttpRequest httpRequest;
	private Gson gson;

	public SessionMessage(String sessionId, SessionMessageType type, String url, Map<String, String> headers,
			HttpRequest httpRequest, Gson gson) {
		this.sessionId = sessionId;
		this.type = type;
		this.url = url;
		this.headers = headers;
		this.httpRequest = httpRequest;
		this.gson = gson;
	}

	public String getSessionId() {
		return sessionId;
	}

	public SessionMessageType getType() {
		return type;
	}

	/**
	 * The reply is sent at once on the calling thread; its HTTP outcome goes to the request's
	 * handler.
	 */
	public void send(Object message) {
		httpRequest.execute("POST", url, gson.toJson(message), headers);
	}

}
