/*
 * Plain bean that SettingsModel nests under "automation"; the client's Gson writes name, provider,
 * url and version under those same keys, since single lowercase words are left unchanged by its
 * underscore naming policy.
 */
package br.com.minonia.clientservices.model;

/**
 * A automacao comercial (o programa do PDV) informada ao broker nas configuracoes.
 */
public class AutomationModel {

	private String name;
	private String provider;
	private String url;
	private String version;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
