package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * Produto ou serviço do convênio combustível, como vem na lista do CTF (subcampo de produtos do
 * convênio): código, descrição, tipo ("S" para serviço), quantas vezes o serviço pode ser repetido,
 * se encerra a captura, se a quantidade e o valor unitário devem ser capturados e os produtos que
 * dependem dele. Quantidade e valor unitário são os capturados no abastecimento.
 */
public class ProdutoConvenioCombustivel {

	private String codigo;
	private String descricao;
	private String tipo;
	private int quantidadeRepeticoes;
	private boolean itemFinalizador;
	private boolean capturaQuantidade;
	private boolean capturaValorUnitario;
	private List<ProdutoConvenioCombustivel> produtosDependentes;
	private BigDecimal quantidade;
	private BigDecimal valorUnitario;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public int getQuantidadeRepeticoes() {
		return quantidadeRepeticoes;
	}

	public void setQuantidadeRepeticoes(int quantidadeRepeticoes) {
		this.quantidadeRepeticoes = quantidadeRepeticoes;
	}

	public boolean isItemFinalizador() {
		return itemFinalizador;
	}

	public void setItemFinalizador(boolean itemFinalizador) {
		this.itemFinalizador = itemFinalizador;
	}

	public boolean isCapturaQuantidade() {
		return capturaQuantidade;
	}

	public void setCapturaQuantidade(boolean capturaQuantidade) {
		this.capturaQuantidade = capturaQuantidade;
	}

	public boolean isCapturaValorUnitario() {
		return capturaValorUnitario;
	}

	public void setCapturaValorUnitario(boolean capturaValorUnitario) {
		this.capturaValorUnitario = capturaValorUnitario;
	}

	public List<ProdutoConvenioCombustivel> getProdutosDependentes() {
		return produtosDependentes;
	}

	public void setProdutosDependentes(List<ProdutoConvenioCombustivel> produtosDependentes) {
		this.produtosDependentes = produtosDependentes;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}
}
