package com.fensaro.ctfclient.tools.devices.fusion;

import com.fensaro.ctfclient.apitef.model.BombaFusion;

import java.math.BigDecimal;

/**
 * Armazena o preset disponivel para um abastecimento
 * 
 *
 */
public class StatusPresetFusion extends StatusFusion {

	/**
	 * Values of the one-digit status field. AUTORIZADO_INEXISTENTE_NO_FUSION is 5 and is missing
	 * from the field comment below.
	 */
	public static final int AUTORIZADO = 1;
	public static final int ABASTECENDO = 2;
	public static final int BLOQUEADO = 3;
	public static final int PRONTO = 4;
	public static final int AUTORIZADO_INEXISTENTE_NO_FUSION = 5;
	
	/**
	 * -1 means not set, because statusPreset() fills this only when resultado is 0.
	 */
	private int statusPreset = -1; // 1 – Autorizado, 2 – Abastecendo, 3 – Bloqueado, 4 - Pronto
	
	private String codigoProduto;
	/**
	 * volumeFinal has 3 decimals, precoFinal 2 and precoUnitario 3, as scaled by statusPreset().
	 */
	private BigDecimal volumeFinal;
	private BigDecimal precoFinal;
	private BigDecimal precoUnitario;
	/**
	 * Ten characters, kept as text.
	 */
	private String codigoAutorizacaoFusion;
	/**
	 * Only the pump id is set from the response.
	 */
	private BombaFusion bomba;

	/**
	 * 1 – Autorizado, 2 – Abastecendo, 3 – Bloqueado, 4 - Pronto get statusPreset.
	 *
	 * @return the statusPreset
	 */
	public int getStatusPreset() {
		return statusPreset;
	}

	/**
	 * 1 – Autorizado, 2 – Abastecendo, 3 – Bloqueado, 4 - Pronto set statusPreset.
	 *
	 * @param statusPreset the statusPreset to set
	 */
	public void setStatusPreset(int statusPreset) {
		this.statusPreset = statusPreset;
	}

	/**
	 * get codigoProduto.
	 *
	 * @return the codigoProduto
	 */
	public String getCodigoProduto() {
		return codigoProduto;
	}

	/**
	 * set codigoProduto.
	 *
	 * @param codigoProduto the codigoProduto to set
	 */
	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	/**
	 * get volumeFinal.
	 *
	 * @return the volumeFinal
	 */
	public BigDecimal getVolumeFinal() {
		return volumeFinal;
	}

	/**
	 * set volumeFinal.
	 *
	 * @param volumeFinal the volumeFinal to set
	 */
	public void setVolumeFinal(BigDecimal volumeFinal) {
		this.volumeFinal = volumeFinal;
	}

	/**
	 * get precoFinal.
	 *
	 * @return the precoFinal
	 */
	public BigDecimal getPrecoFinal() {
		return precoFinal;
	}

	/**
	 * set precoFinal.
	 *
	 * @param precoFinal the precoFinal to set
	 */
	public void setPrecoFinal(BigDecimal precoFinal) {
		this.precoFinal = precoFinal;
	}

	/**
	 * get precoUnitario.
	 *
	 * @return the precoUnitario
	 */
	public BigDecimal getPrecoUnitario() {
		return precoUnitario;
	}

	/**
	 * set precoUnitario.
	 *
	 * @param precoUnitario the precoUnitario to set
	 */
	public void setPrecoUnitario(BigDecimal precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	/**
	 * get codigoAutorizacaoFusion.
	 *
	 * @return the codigoAutorizacaoFusion
	 */
	public String getCodigoAutorizacaoFusion() {
		return codigoAutorizacaoFusion;
	}

	/**
	 * set codigoAutorizacaoFusion.
	 *
	 * @param codigoAutorizacaoFusion the codigoAutorizacaoFusion to set
	 */
	public void setCodigoAutorizacaoFusion(String codigoAutorizacaoFusion) {
		this.codigoAutorizacaoFusion = codigoAutorizacaoFusion;
	}

	/**
	 * get bomba.
	 *
	 * @return the bomba
	 */
	public BombaFusion getBomba() {
		return bomba;
	}

	/**
	 * set bomba.
	 *
	 * @param bomba the bomba to set
	 */
	public void setBomba(BombaFusion bomba) {
		this.bomba = bomba;
	}

	
}
