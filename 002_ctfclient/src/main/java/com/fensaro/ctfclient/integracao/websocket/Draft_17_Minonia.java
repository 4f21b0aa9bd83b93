/*
 * Extends the standard WebSocket handshake draft so that, before a handshake is parsed, the first
 * three bytes of the incoming buffer are inspected; when they read "800" the registered
 * PosentraHandler is told, and the handshake is then parsed as usual.
 */
package com.fensaro.ctfclient.integracao.websocket;

import java.nio.ByteBuffer;

import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.exceptions.InvalidHandshakeException;
import org.java_websocket.handshake.Handshakedata;

public class Draft_17_Minonia extends Draft_17 {

	interface PosentraHandler {
		void onCodigoOperacao(String operacao);
	}

	private PosentraHandler posentraHandler = null;

	public Draft_17_Minonia(PosentraHandler posentraHandler) {
		this.posentraHandler = posentraHandler;
	}

	@Override
	public Draft copyInstance() {
		return new Draft_17_Minonia(posentraHandler);
	}

	/**
	 * captura o valor enviado e repassa para o negocio
	 */
	@Override
	public Handshakedata translateHandshake(ByteBuffer buf) throws InvalidHandshakeException {
		if (posentraHandler != null && buf.remaining() >= 3) {
			int inicio = buf.position();
			byte[] dados = new byte[3];
			buf.get(dados);
			String line = new String(dados);
			//retorna para o inicio para processar padrao
			buf.position(inicio);
			if (line.length() == 3) {
				if (line.substring(0, 3).equals("800")) {
					posentraHandler.onCodigoOperacao("800");
				}
			}
		}
		return super.translateHandshake(buf);
	}

}
