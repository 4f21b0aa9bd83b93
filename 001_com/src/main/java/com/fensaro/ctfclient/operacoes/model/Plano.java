/*
 * Base for payment plans, holding a cycle count that stays -1 until set.
 */
package com.fensaro.ctfclient.operacoes.model;

public abstract class Plano {

	private int numeroCiclos = -1;
	
	public Plano() {
		
	}
	
	public int getNumeroCiclos() {
		return numeroCiclos;
	}

	public void setNumeroCiclos( int numeroCiclos ) {
		this.numeroCiclos = numeroCiclos;
	}
		
}
