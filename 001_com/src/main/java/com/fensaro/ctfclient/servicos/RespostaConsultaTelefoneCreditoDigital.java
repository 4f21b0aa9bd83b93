package com.fensaro.ctfclient.servicos;

import java.io.Serializable;

/**
 * Resposta da consulta de telefone do crédito digital: DDD e telefone, com a versão de layout
 * da configuração.
 */
public class RespostaConsultaTelefoneCreditoDigital implements Serializable {

	private static final long serialVersionUID = 1L;

	private int versaoLayout;
	private String ddd;
	private String telefone;

	public void setVersaoLayout(int versaoLayout) {
		this.versaoLayout = versaoLayout;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

}
