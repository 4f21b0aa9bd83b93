package com.fensaro.ctfclient.integracao.event;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.EventObject;

/**
 * Evento de leitura do Handler: o stream com os dados recebidos e o stream por onde a resposta
 * é devolvida (null quando o handler não tem para onde responder).
 */
public class HandlerEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final transient InputStream inputStream;

	private final transient OutputStream outputStream;

	public HandlerEvent(Object source, InputStream inputStream, OutputStream outputStream) {
		super(source);
		this.inputStream = inputStream;
		this.outputStream = outputStream;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

}
