/*
 * Plan inheriting all PlanoCDC fields and checks without changes.
 */
package com.fensaro.ctfclient.operacoes.model;

public class PlanoCrediario extends PlanoCDC {

	public PlanoCrediario() {
		
	}
	
}
