package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.annotation.Tipo;

/**
 * Dados do subcomércio (sublojista de um facilitador) enviados ao CTF na transação. A entrada do
 * CTF o guarda num campo @SubCampos, então cada campo anotado aqui vira um subcampo da entrada.
 * Os códigos dos subcampos são supostos (README, "Assumed codes").
 */
public class SubComercio {

	@SubCampo(codigo = "0451", tamanho = 15, tipo = Tipo.ALFANUMERICO, canPrint = true)
	private String id;
	@SubCampo(codigo = "0452", tamanho = 14, tipo = Tipo.ALFANUMERICO, canPrint = true)
	private String cnpj;
	@SubCampo(codigo = "0453", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
	private String logradouro;
	@SubCampo(codigo = "0457", tamanho = 13, tipo = Tipo.ALFANUMERICO, canPrint = true)
	private String cidade;
	@SubCampo(codigo = "0458", tamanho = 2, tipo = Tipo.ALFANUMERICO, canPrint = true)
	private String estado;
	@SubCampo(codigo = "0459", tamanho = 8, tipo = Tipo.ALFANUMERICO, canPrint = true)
	private String cep;
	@SubCampo(codigo = "0460", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
	private String razaoSocial;
	@SubCampo(codigo = "0461", tamanho = 99, tipo = Tipo.ALFANUMERICO, canPrint = true)
	private String nomeFantasia;
	@SubCampo(codigo = "0462", tamanho = 11, tipo = Tipo.ALFANUMERICO, canPrint = true)
	private String telefone;

	public void setId(String id) {
		this.id = id;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
}
