package com.fensaro.ctfclient.servicos;

import java.io.Serializable;

/**
 * Dados da compra de crédito digital (recarga de celular) devolvidos à automação: operadora, DDD
 * e telefone, formatados conforme a versão de layout.
 */
public class RespostaCompraCreditoDigital implements Serializable {

	private static final long serialVersionUID = 1L;

	private int versaoLayout;
	private String codigoOperadora;
	private String ddd;
	private String telefone;

	public int getVersaoLayout() {
		return versaoLayout;
	}

	public void setVersaoLayout(int versaoLayout) {
		this.versaoLayout = versaoLayout;
	}

	public String getCodigoOperadora() {
		return codigoOperadora;
	}

	public void setCodigoOperadora(String codigoOperadora) {
		this.codigoOperadora = codigoOperadora;
	}

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

}
