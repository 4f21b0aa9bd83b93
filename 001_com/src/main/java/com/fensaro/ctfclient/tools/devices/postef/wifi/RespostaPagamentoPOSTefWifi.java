/*
 * Wi-Fi variant of the payment response handler; it keeps the base behaviour and leaves the
 * message id, timestamp-error and POSTef-event hooks empty.
 */
package com.fensaro.ctfclient.tools.devices.postef.wifi;

import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.POSTefListener;
import com.fensaro.ctfclient.tools.devices.postef.RespostaPagamentoPOSTefHandler;

public class RespostaPagamentoPOSTefWifi extends
		RespostaPagamentoPOSTefHandler<ProvedorMensagemWifi> {

	public RespostaPagamentoPOSTefWifi(ProvedorMensagemWifi messageManager,
			POSTef<?> posTef, POSTefListener posTefListener) {
		super(messageManager, posTef, posTefListener);
	}

	@Override
	protected String getMenssagemId() {
		// Always null, because Wi-Fi messages carry no message id here.
		return null;
	}

	@Override
	protected void handlerTimeStampError() {
		// NÃO EXISTE IMPLEMENTACAO PARA WIFI
	}

	@Override
	protected void handlerEventoPOSTef() {
	}
}
