/*
 * Holds three connection settings, each an int where -1 means not configured; each is… method
 * reports whether its value differs from -1.
 */
package com.fensaro.ctfclient.config;

public class ConfContingenciaConexao {

	/**
	 * The no-argument constructor leaves all three at -1, so each is… method returns false until a
	 * setter stores another value; setting -1 again marks it unset.
	 */
	private int maximoConexao     = -1;
	private int tempoMaximoConexao = -1;
	private int resetConexao       = -1;

	public ConfContingenciaConexao() {

	}

	public ConfContingenciaConexao(int maxConexao, int tempoMaxConexao, int resetConexao) {
		this.maximoConexao      = maxConexao;
		this.tempoMaximoConexao = tempoMaxConexao;
		this.resetConexao 	    = resetConexao;
	}

	public boolean isMaximoConexao() {
		return maximoConexao != -1;
	}

	public int getMaximoConexao() {
		return maximoConexao;
	}

	public void setMaximoConexao(int maxConexao) {
		this.maximoConexao = maxConexao;
	}

	public boolean isTempoMaximoConexao() {
		return tempoMaximoConexao != -1;
	}

	public int getTempoMaximoConexao() {
		return tempoMaximoConexao;
	}

	public void setTempoMaximoConexao(int tempoMaxConexao) {
		this.tempoMaximoConexao = tempoMaxConexao;
	}

	public boolean isResetConexao() {
		return resetConexao != -1;
	}

	public int getResetConexao() {
		return resetConexao;
	}

	public void setResetConexao(int resetConexao) {
		this.resetConexao = resetConexao;
	}
}
