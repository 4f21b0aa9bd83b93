/*
 * Kinds of value a CampoJson holds, including the LISTA and OBJETO containers.
 */
package com.fensaro.ctfclient.integracao.websocket;

public enum TipoConteudoCampoJson {
	TEXTO, INTEIRO, BOOLEANO, LISTA, OBJETO, MASCARA, OUTRO

}
