package br.com.minonia.clientservices.model;

import com.google.gson.annotations.SerializedName;

/**
 * Configuracoes com que o PDV se registra no broker. Os nomes no JSON seguem o padrao do broker
 * (store_name, company_code...).
 */
public class SettingsModel {

	@SerializedName("store_name")
	private String storeName;

	@SerializedName("company_code")
	private String companyCode;

	@SerializedName("store_code")
	private String storeCode;

	@SerializedName("pos_code")
	private String posCode;

	private AutomationModel automation;

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public void setPosCode(String posCode) {
		this.posCode = posCode;
	}

	public AutomationModel getAutomation() {
		return automation;
	}

	public void setAutomation(AutomationModel automation) {
		this.automation = automation;
	}

}
