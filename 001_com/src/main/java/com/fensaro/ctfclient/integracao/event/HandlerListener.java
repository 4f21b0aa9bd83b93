package com.fensaro.ctfclient.integracao.event;

import java.util.EventListener;

/**
 * Listener acionado a cada linha lida pelo Handler via input stream.
 */
public interface HandlerListener extends EventListener {
	
	/**
	 * Receives one event for each line the Handler reads from the stream.
	 */
	void readStream(HandlerEvent evt);

}
