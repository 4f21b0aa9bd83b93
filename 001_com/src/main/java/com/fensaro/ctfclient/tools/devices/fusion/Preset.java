package com.fensaro.ctfclient.tools.devices.fusion;

import java.math.BigDecimal;
import java.util.Date;

public class Preset {

	/**
	 * String codes for tipoPreset, which is stored as an int. Compare them after converting one
	 * side.
	 */
	public static final String TIPO_PRESET_VOLUME = "0";
	public static final String TIPO_PRESET_VALOR = "1";

	/**
	 * Null when the controller's date could not be parsed.
	 */
	private Date dataCriacao;
	private ProdutoBombaCombustivel produto;
	private int tipoPreset;// 0 – Volume, 1 – Valor
	/**
	 * Scaled as read by listarPresets. quantidadeAutorizada, precoUnitario and volumeAbastecido
	 * have 3 decimals, valorFinal has 2.
	 */
	private BigDecimal quantidadeAutorizada;
	private BigDecimal precoUnitario;
	private int statusPreset;
	private BigDecimal valorFinal;
	private BigDecimal volumeAbastecido;
	/**
	 * Opaque TEF field. Its length comes from the four-digit prefix in the listing.
	 */
	private String contexto;

	/**
	 * @return the dataCriacao
	 */
	public Date getDataCriacao() {
		return dataCriacao;
	}
	/**
	 * @param dataCriacao the dataCriacao to set
	 */
	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}
	/**
	 * @return the produto
	 */
	public ProdutoBombaCombustivel getProduto() {
		return produto;
	}
	/**
	 * @param produto the produto to set
	 */
	public void setProduto(ProdutoBombaCombustivel produto) {
		this.produto = produto;
	}
	/**
	 * @return the tipoPreset
	 */
	public int getTipoPreset() {
		return tipoPreset;
	}
	/**
	 * @param tipoPreset the tipoPreset to set
	 */
	public void setTipoPreset(int tipoPreset) {
		this.tipoPreset = tipoPreset;
	}
	/**
	 * @return the quantidadeAutorizada
	 */
	public BigDecimal getQuantidadeAutorizada() {
		return quantidadeAutorizada;
	}
	/**
	 * @param quantidadeAutorizada the quantidadeAutorizada to set
	 */
	public void setQuantidadeAutorizada(BigDecimal quantidadeAutorizada) {
		this.quantidadeAutorizada = quantidadeAutorizada;
	}
	/**
	 * @return the precoUnitario
	 */
	public BigDecimal getPrecoUnitario() {
		return precoUnitario;
	}
	/**
	 * @param precoUnitario the precoUnitario to set
	 */
	public void setPrecoUnitario(BigDecimal precoUnitario) {
		this.precoUnitario = precoUnitario;
	}
	/**
	 * @return the statusPreset
	 */
	public int getStatusPreset() {
		return statusPreset;
	}
	/**
	 * @param statusPreset the statusPreset to set
	 */
	public void setStatusPreset(int statusPreset) {
		this.statusPreset = statusPreset;
	}
	/**
	 * @return the valorFinal
	 */
	public BigDecimal getValorFinal() {
		return valorFinal;
	}
	/**
	 * @param valorFinal the valorFinal to set
	 */
	public void setValorFinal(BigDecimal valorFinal) {
		this.valorFinal = valorFinal;
	}
	/**
	 * @return the volumeAbastecido
	 */
	public BigDecimal getVolumeAbastecido() {
		return volumeAbastecido;
	}
	/**
	 * @param volumeAbastecido the volumeAbastecido to set
	 */
	public void setVolumeAbastecido(BigDecimal volumeAbastecido) {
		this.volumeAbastecido = volumeAbastecido;
	}
	/**
	 * @return the contexto
	 */
	public String getContexto() {
		return contexto;
	}
	/**
	 * @param contexto the contexto to set
	 */
	public void setContexto(String contexto) {
		this.contexto = contexto;
	}
}
