/*
 * Cash private-label plan carrying a plan number, a cycle count and an item number. The plan and
 * item numbers start as empty strings, not null.
 */
package com.fensaro.ctfclient.operacoes.model;

public class PlanoPrivateLabelAVista extends PlanoAVista
		implements IPlanoPrivateLabel, IPlanoModoCredito {

	private String numeroPlano = "";
	
	// -1 quando não informado
	private int numeroCiclos = -1;
	
	private String numeroItem = "";

    public String getNumeroPlano() {
		return this.numeroPlano;
	}

    /**
     * Stores null if given, replacing the empty default, so a non-null value is not guaranteed
     * after a set.
     */
    public void setNumeroPlano(String numeroPlano) {
		this.numeroPlano = numeroPlano;
	}

	@Override
	public int getNumeroCiclos() {
		return this.numeroCiclos;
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
