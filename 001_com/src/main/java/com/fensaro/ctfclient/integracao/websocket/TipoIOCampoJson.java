/*
 * The possible values of a CampoJson's tipoIO, returned by getTipoIO().
 */
package com.fensaro.ctfclient.integracao.websocket;

public enum TipoIOCampoJson {
	ENTRADA, SAIDA, ENTRADA_SAIDA

}
