/*
 * Installment counterpart of the cash private-label plan, with the same three fields and the same
 * defaults: empty plan and item numbers and -1 cycles.
 */
package com.fensaro.ctfclient.operacoes.model;

public class PlanoPrivateLabelPrazo extends PlanoAPrazo
		implements IPlanoPrivateLabel, IPlanoModoCredito {
	
	private String numeroPlano = "";
	/**
	 * Keeps -1 until setNumeroCiclos runs, which tells it apart from a set value of zero.
	 */
	private int numeroCiclos = -1;
	private String numeroItem = "";

	public String getNumeroPlano() {
		return numeroPlano;
	}

	public void setNumeroPlano(String numeroPlano) {
		this.numeroPlano = numeroPlano;
	}

	@Override
	public int getNumeroCiclos() {
		return numeroCiclos;
	}

	@Override
	public void setNumeroCiclos(int numeroCiclos) {
		this.numeroCiclos = numeroCiclos;
	}

	public String getNumeroItem() {
		return numeroItem;
	}

	public void setNumeroItem(String numeroItem) {
		this.numeroItem = numeroItem;
	}
}
