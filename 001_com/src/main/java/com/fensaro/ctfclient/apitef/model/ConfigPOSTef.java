/*
 * Holds three text subfields, each tagged with a @SubCampo code, length and alphanumeric type, and
 * marked printable. The setters store values exactly as given and never check them against the
 * declared length.
 */
package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.annotation.Tipo;

@SuppressWarnings("squid:S1068")
public class ConfigPOSTef {
	@SubCampo(codigo = "0581", tamanho = 20, tipo = Tipo.ALFANUMERICO, canPrint = true)
	private String simCard;
	
	@SubCampo(codigo = "0582", tamanho = 15, tipo = Tipo.ALFANUMERICO, canPrint = true)
	private String numeroIMEI;
	
	/**
	 * This field is declared one character wide, so any longer value it holds exceeds its declared
	 * size.
	 */
	@SubCampo(codigo = "0583", tamanho = 1, tipo = Tipo.ALFANUMERICO, canPrint = true)
	private String transmissaoDadosPOSTef;

	public String getSimCard() {
		return simCard;
	}

	public void setSimCard(String simCard) {
		this.simCard = simCard;
	}

	public String getNumeroIMEI() {
		return numeroIMEI;
	}

	public void setNumeroIMEI(String numeroIMEI) {
		this.numeroIMEI = numeroIMEI;
	}

	public String getTransmissaoDadosPOSTef() {
		return transmissaoDadosPOSTef;
	}

	public void setTransmissaoDadosPOSTef(String transmissaoDadosPOSTef) {
		this.transmissaoDadosPOSTef = transmissaoDadosPOSTef;
	}
}
