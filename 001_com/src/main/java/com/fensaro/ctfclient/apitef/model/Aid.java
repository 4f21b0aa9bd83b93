/*
 * Holds one application entry with its network and index strings, an application id and type, two
 * contactless transaction limits, priority and contactless flags, and a list of related Aid
 * entries. equals and hashCode use only the application id. Two entries with the same id but
 * different rede or indice are therefore equal, and one replaces the other in a HashSet or as a
 * HashMap key. convertToIdRedIndTab turns rede and indice into a padded IdRedeIndiceTabela key.
 */
package com.fensaro.ctfclient.apitef.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Aid implements Serializable {

	private static final long serialVersionUID = 3L;

	private String rede;
	private String indice;
	private String ApplicationId;
	private String tipoAplicacao;
	
	private BigDecimal limiteTransacionalContactless;
	private BigDecimal limiteTransacionalContactlessMobile;
	private boolean prioritario;
	private boolean contactless;
	/**
	 * The initializer gives every instance an empty list, so addAidSimilar works even on objects
	 * built with the protected no-arg constructor.
	 */
	private List<Aid> aidSimilares = new ArrayList<>();

	/**
	 * Leaves every string and limit null and both flags false.
	 */
	protected Aid() {

	}

	public Aid(String rede, String indice, String applicationId) {
		this();
		aidSimilares = new ArrayList<>();
		this.rede = rede;
		this.indice = indice;
		this.setApplicationId(applicationId);
	}

	public String getRede() {
		return rede;
	}

	public void setRede(String rede) {
		this.rede = rede;
	}

	public String getIndice() {
		return indice;
	}

	public void setIndice(String indice) {
		this.indice = indice;
	}

	public String getApplicationId() {
		return ApplicationId;
	}

	public void setApplicationId(String applicationId) {
		ApplicationId = applicationId;
	}
	
	public String getTipoAplicacao() {
		return tipoAplicacao;
	}

	public void setTipoAplicacao(String tipoAplicacao) {
		this.tipoAplicacao = tipoAplicacao;
	}

	public BigDecimal getLimiteTransacionalContactless() {
		return limiteTransacionalContactless;
	}

	public void setLimiteTransacionalContactless(BigDecimal limiteTransacionalContactless) {
		this.limiteTransacionalContactless = limiteTransacionalContactless;
	}

	public BigDecimal getLimiteTransacionalContactlessMobile() {
		return limiteTransacionalContactlessMobile;
	}

	public void setLimiteTransacionalContactlessMobile(BigDecimal limiteTransacionalContactlessMobile) {
		this.limiteTransacionalContactlessMobile = limiteTransacionalContactlessMobile;
	}

	public boolean isPrioritario() {
		return prioritario;
	}

	public void setPrioritario(boolean prioritario) {
		this.prioritario = prioritario;
	}

    public boolean isContactless() {
        return contactless;
    }

    public void setContactless(boolean contactless) {
        this.contactless = contactless;
    }

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Aid other = (Aid) obj;
		// Two distinct Aid objects with null ids are unequal, yet both hash to 0, which is still
		// consistent with hashCode.
		if (other.getApplicationId() == null)
			return false;
		return other.getApplicationId().equals(getApplicationId());
	}

	@Override
	public int hashCode() {
		// Hashes on the application id alone, as equals compares, with 0 for a null id.
		return getApplicationId() == null ? 0 : getApplicationId().hashCode();
	}
	
	/**
	 * Appends with no duplicate check; getAidSimilares returns this same live list, so changes
	 * made by callers show here.
	 */
	public void addAidSimilar(Aid idRedIndTab) {
		this.aidSimilares.add(idRedIndTab);
	}

	public List<Aid> getAidSimilares() {
		return aidSimilares;
	}	
	
    public IdRedeIndiceTabela convertToIdRedIndTab() {
        // For example, rede "5" and indice "1" give the key "0501".
        return IdRedeIndiceTabela.getInstance(getRede(), getIndice());
    }	
	
}
