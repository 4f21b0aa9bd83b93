package com.fensaro.ctfclient.tools.devices.fusion;

import com.fensaro.ctfclient.apitef.model.BombaFusion;

/**
 * Produto (combustivel) de uma bomba do concentrador Fusion, identificado pelo codigo de dois
 * digitos que o Fusion usa nas listagens e no preset.
 */
public class ProdutoBombaCombustivel {

	private String id;

	/**
	 * Bomba a que o produto pertence; null quando o produto so leva o codigo ao preset.
	 */
	private BombaFusion bomba;

	public ProdutoBombaCombustivel(BombaFusion bomba) {
		this.bomba = bomba;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the bomba
	 */
	public BombaFusion getBomba() {
		return bomba;
	}

	/**
	 * @param bomba the bomba to set
	 */
	public void setBomba(BombaFusion bomba) {
		this.bomba = bomba;
	}
}
