package com.fensaro.ctfclient.apitef.model;

/**
 * Implemented by models that can build their own message text, such as DadosTelefone.
 */
public interface FormataMensagem {

	String getMensagem();
		
}
