/*
 * Callback stored by POSTef.registrarPagamento that receives EventoPOSTef results.
 */
package com.fensaro.ctfclient.tools.devices.postef;

public interface POSTefListener {
	public abstract void onEvent(EventoPOSTef posTefEvent);
}
