/*
 * Serializable operator identified by an authorizer code and a name; base type for the phone and
 * gas voucher operator subclasses.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;

public class Operadora implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String autorizadora;
	
	
	private String nome;
	
	public Operadora() {}

	/**
	 * The code goes to autorizadora and the description to nome.
	 */
	public Operadora(String codigo, String descricao) {
		this.autorizadora = codigo;
		this.nome = descricao;
	}
	public String getAutorizadora() {
		return autorizadora;
	}

	public void setAutorizadora(String codigo) {
		this.autorizadora = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
