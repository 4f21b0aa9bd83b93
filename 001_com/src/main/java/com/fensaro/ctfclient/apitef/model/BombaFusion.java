package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.tools.devices.fusion.ProdutoBombaCombustivel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bomba de combustível do controlador Fusion: número da bomba, casas decimais dos valores que ela
 * informa e os produtos que abastece.
 */
public class BombaFusion {

	private int id;
	private int casasDecimais;
	private List<ProdutoBombaCombustivel> produtos = new ArrayList<ProdutoBombaCombustivel>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCasasDecimais() {
		return casasDecimais;
	}

	public void setCasasDecimais(int casasDecimais) {
		this.casasDecimais = casasDecimais;
	}

	public List<ProdutoBombaCombustivel> getProdutos() {
		return produtos;
	}

	public void addProduto(ProdutoBombaCombustivel produto) {
		produtos.add(produto);
	}
}
