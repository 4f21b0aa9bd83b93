/*
 * Plain, mutable holder for a return code and a set of device and software description strings,
 * such as manufacturer, hardware model, serial number and several version strings, plus a
 * contactless support flag. Values pass through setters and getters unchanged, and nothing is
 * validated. Unlike its neighbouring model classes it does not implement Serializable.
 */
package com.fensaro.ctfclient.operacoes.model;

/**
 * Dados da aplicacao.
 */
public class GetInfo {
	
	/**
	 * Reads 0 until setCodigoRetorno is called, so a freshly built object cannot be told apart
	 * from one that stored a 0 code.
	 */
	private int codigoRetorno;
	private String fabricante;
	private String modeloHardware;
	private String numeroSerie;
	private String versaoAplicacao;
	private String versaoEspecificao;
	private String versaoFirmware;
	private String versaoBibliotecaCompartilhada;
	private String infoRedeAdquirente;
	/**
	 * These explicit initializers match the defaults Java already assigns, so these fields start
	 * out exactly like the ones above.
	 */
	private String versaoBibRede4 = null;
	private String versaoRedeAdquirente = null;
	private String versaoKernelEMV = null;
	private boolean suportaContactless = false;
	
	public String getFabricante() {
		return fabricante;
	}
	public void setFabricante(String fabricante) {
		this.fabricante = fabricante;
	}
	public String getModeloHardware() {
		return modeloHardware;
	}
	public void setModeloHardware(String modeloHardware) {
		this.modeloHardware = modeloHardware;
	}
	public String getNumeroSerie() {
		return numeroSerie;
	}
	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}
	public String getVersaoAplicacao() {
		return versaoAplicacao;
	}
	public void setVersaoAplicacao(String versaoAplicacao) {
		this.versaoAplicacao = versaoAplicacao;
	}
	public String getVersaoEspecificao() {
		return versaoEspecificao;
	}
	/**
	 * The parameter is named versaoBiblioteca, but the value is stored in versaoEspecificao and
	 * returned by getVersaoEspecificao.
	 */
	public void setVersaoEspecificao(String versaoBiblioteca) {
		this.versaoEspecificao = versaoBiblioteca;
	}
	public String getVersaoFirmware() {
		return versaoFirmware;
	}
	public void setVersaoFirmware(String versaoFirmware) {
		this.versaoFirmware = versaoFirmware;
	}
	public String getVersaoBibliotecaCompartilhada() {
		return versaoBibliotecaCompartilhada;
	}
	public void setVersaoBibliotecaCompartilhada(String versaoBibliotecaCompartilhada) {
		this.versaoBibliotecaCompartilhada = versaoBibliotecaCompartilhada;
	}
	public String getInfoRedeAdquirente() {
		return infoRedeAdquirente;
	}
	public void setInfoRedeAdquirente(String infoRedeAdquirente) {
		this.infoRedeAdquirente = infoRedeAdquirente;
	}
	public int getCodigoRetorno() {
		return codigoRetorno;
	}
	public void setCodigoRetorno(int codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}
	public String getVersaoBibRede4() {
		return versaoBibRede4;
	}
	public void setVersaoBibRede4(String versaoBibRede4) {
		this.versaoBibRede4 = versaoBibRede4;
	}
	public String getVersaoRedeAdquirente() {
		return versaoRedeAdquirente;
	}
	public void setVersaoRedeAdquirente(String versaoRedeAdquirente) {
		this.versaoRedeAdquirente = versaoRedeAdquirente;
	}
	public String getVersaoKernelEMV() {
		return versaoKernelEMV;
	}
	public void setVersaoKernelEMV(String versaoKernelEMV) {
		this.versaoKernelEMV = versaoKernelEMV;
	}
	public boolean isSuportaContactless() {
		return suportaContactless;
	}
	public void setSuportaContactless(boolean suportaContactless) {
		this.suportaContactless = suportaContactless;
	}
	
}
