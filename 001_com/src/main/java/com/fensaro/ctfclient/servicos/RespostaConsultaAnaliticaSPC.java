/*
 * Carries the bit62 text returned by an SPC analytic query.
 */
package com.fensaro.ctfclient.servicos;

public class RespostaConsultaAnaliticaSPC {

	private String bit62;

	public String getBit62() {
		return bit62;
	}

	public void setBit62(String bit62) {
		this.bit62 = bit62;
	}
	
}
