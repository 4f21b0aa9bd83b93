/*
 * Holds an API input and a pinpad reference in final fields, set by the constructor and returned
 * unchanged by the two getters.
 */
package br.com.minonia.util.encrypted;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

public class CryptoExtraInput {

	private final EntradaApiTefC inputData;
	private final PinEMV pinEMV;

	public CryptoExtraInput(EntradaApiTefC inputData, PinEMV pinEMV) {
		this.inputData = inputData;
		this.pinEMV = pinEMV;
	}

	public EntradaApiTefC getInputData() {
		return inputData;
	}

	public PinEMV getPinEMV() {
		return pinEMV;
	}

}
