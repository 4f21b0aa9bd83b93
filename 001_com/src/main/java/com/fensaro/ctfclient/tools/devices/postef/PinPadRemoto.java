/*
 * Exposes a settable timestamp string that sale-completion requests are checked against.
 */
package com.fensaro.ctfclient.tools.devices.postef;

public interface PinPadRemoto {
	public String getTimeStampPinpadRemoto();
	public void setTimeStampPinpadRemoto(String timeStampPinpadRemoto);
}
