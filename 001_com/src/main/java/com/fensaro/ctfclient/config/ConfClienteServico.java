/*
 * Holds the client-services settings: an enabled flag, the host and codigoPdv.
 */
package com.fensaro.ctfclient.config;

public class ConfClienteServico {
	private boolean habilitado;
	private String  host;
	private String  codigoPdv;

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}

	public String getHost() {
		return host;
	}

	/**
	 * When authentication data is present, the authentication handler overwrites this host with
	 * the one from that data.
	 */
	public void setHost(String hostServico) {
		this.host = hostServico;
	}

	public String getCodigoPdv() {
		return codigoPdv;
	}

	public void setCodigoPdv(String numeroPdv) {
		this.codigoPdv = numeroPdv;
	}
}
