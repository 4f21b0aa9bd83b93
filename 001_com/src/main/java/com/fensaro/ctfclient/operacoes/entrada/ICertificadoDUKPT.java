/*
 * Holds two strings as plain getter and setter pairs, an RSA key identifier and a cryptographic
 * certificate, and declares nothing else.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ICertificadoDUKPT {

	public void setIdentificadorChaveRSA(String identificadorChaveRSA);
	
	public String getIdentificadorChaveRSA();
	
	public void setCertificadoCriptografico(String certificadoCriptografico);
	
	public String getCertificadoCriptografico();

}
