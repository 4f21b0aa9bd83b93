/*
 * Peripheral exception subtype that passes its error code, additional information and details
 * unchanged to ExcecaoPerifericos.
 */
package com.fensaro.ctfclient.tools.devices;

public class ExcecaoErroInicializacaoPeriferico extends ExcecaoPerifericos {

	private static final long serialVersionUID = 1L;

	public ExcecaoErroInicializacaoPeriferico(final String errorCode, final String additionalInformation,
			final String details) {

		super(errorCode, additionalInformation, details);
	}

}
