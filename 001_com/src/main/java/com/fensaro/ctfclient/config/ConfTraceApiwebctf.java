/*
 * Holds whether this trace is enabled and qtdDias, a day count; the no-argument constructor leaves
 * them false and 0, the other sets both at once.
 */
package com.fensaro.ctfclient.config;

public class ConfTraceApiwebctf {
	private boolean habilitado;
	private int qtdDias;

	public ConfTraceApiwebctf() {

	}
	
	public ConfTraceApiwebctf(boolean habilitado, int qtdDias) {
		this.habilitado = habilitado;
		this.qtdDias = qtdDias;
	}

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}

	public int getQtdDias() {
		return qtdDias;
	}

	public void setQtdDias(int qtdDias) {
		this.qtdDias = qtdDias;
	}



}
