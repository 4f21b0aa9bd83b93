/*
 * Keeps a network-specific info reply as raw text and exposes its first two characters as the
 * capture-network code, which callers can compare with the four constants. The same text is parsed
 * again on request by the Redecard or Visanet info class.
 */
package com.fensaro.ctfclient.tools.devices.emv;

public class SaidaGetInfoPorRedeEMV {
	public static final String AMEX = "01";
	public static final String REDECARD = "02";
	public static final String VISA = "03";
	public static final String OUTRAS = "04";

	private int retorno;
	private String resposta;
	private String redeCaptura;

	public SaidaGetInfoPorRedeEMV(int retorno, char resposta[]) {
		super();
		this.retorno = retorno;
		this.resposta = new String(resposta);
		// Needs more than two characters, so a reply of exactly two characters leaves the code
		// null.
		if (this.resposta != null && this.resposta.length() > 2) {
			this.redeCaptura = this.resposta.substring(0, 2);
		}
	}
	
	public SaidaGetInfoPorRedeEMV() {
	}

	public String getRedeCaptura() {
		return redeCaptura;
	}

	public int getRetorno() {
		return retorno;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	/**
	 * Replaces only the raw text; redeCaptura keeps the value set at construction.
	 */
	public void setRespostaDLL(String resposta) {
		this.resposta = resposta;
	}
	
	public SaidaGetInfoRedecardEMV getInfoRedecard() {
		return new SaidaGetInfoRedecardEMV(this.retorno, this.resposta.toCharArray());
	}

	public SaidaGetInfoVisanetEMV getInfoVisanet() {
		return new SaidaGetInfoVisanetEMV(this.retorno, this.resposta.toCharArray());
	}
}
