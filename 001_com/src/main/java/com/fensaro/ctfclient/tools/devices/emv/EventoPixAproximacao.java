/*
 * Input-device event that carries an integer error code, where zero means success.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;

public class EventoPixAproximacao extends EventoDispositivoEntrada {
	private static final long serialVersionUID = 1L;
	private final int erroCodigo;
	
	public EventoPixAproximacao(Object origem, int erroCodigo) {
		super(origem);
		this.erroCodigo = erroCodigo;
	}

	@Override
	public String getRepresentacaoString() {
		// Concatenation yields the decimal text, so code 42 becomes "42".
		return "" + erroCodigo;
	}
	
	public boolean hasErro() {
		// Any nonzero code, negative included, counts as an error.
		return erroCodigo != 0;
	}
	
}
