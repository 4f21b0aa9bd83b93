/*
 * Callback interface that receives EventoMensagem notifications through mensagemRecebida.
 */
package com.fensaro.ctfclient.tools.devices;

import java.util.EventListener;

public interface MessageListener extends EventListener {
	
	public void mensagemRecebida(EventoMensagem evento);
	
}
