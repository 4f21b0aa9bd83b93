/*
 * Holds one summary of pin pad and application identity strings plus card reading and PIN
 * counters, set and read only through paired getters and setters. The fields are independent: no
 * setter checks, derives or resets another, so a caller must set each value it needs. String
 * fields start as null and int counters start at zero until set.
 */
package com.fensaro.ctfclient.operacoes.model;

public class ResumoEstatistica {
	
	/**
	 * The four pin pad strings stay null until their setters run; nothing here formats or trims
	 * them.
	 */
	private String fabricantePinpad;
	private String numeroSeriePinpad;
	private String versaoHardwarePinpad;
	private String versaoFirmwarePinpad;
	/**
	 * Version strings for the basic application and the specification, followed by the names and
	 * versions of the TEF and AC applications, all stored exactly as passed.
	 */
	private String versaoAplBasica;
	private String versaoEspecificacao;
	private String nomeFabricanteTef;
	private String versaoAplTef;
	private String nomeFabricanteAc;
	private String versaoAplAc;
	/**
	 * Magnetic stripe counters for reads, read errors, PIN entries and PIN errors; each is a plain
	 * int with no range check, so negative values are accepted.
	 */
	private int qtdeLeituraMagnetico;
	private int qtdeErroLeituraMagnetico;
	private int qtdeSenhaPinMagnetico;
	private int qtdeErroSenhaPinMagnetico;
	/**
	 * Chip PIN counters split into online and offline, each paired with an error count; the pairs
	 * are not cross-checked, so an error count can exceed its total.
	 */
	private int qtdeSenhaOnlineChip;
	private int qtdeErroSenhaOnlineChip;
	private int qtdeSenhaOfflineChip;
	private int qtdeErroSenhaOfflineChip;
	/**
	 * Count of cards blocked by chip PIN errors, kept apart from the error counters above.
	 */
	private int qtdeCartoesBloqErroSenhaChip;
	/**
	 * Smart reads and the credit and debit chip fallbacks are separate counters; a total of
	 * fallbacks needs both added together.
	 */
	private int qtdeLeituraSmart;
	private int qtdeFallbackChipCredito;
	private int qtdeFallbackChipDebito;
	/**
	 * EMV kernel version string, null until set.
	 */
	private String versaoKernelEMV;
	
	
	/**
	 * The getter and setter pairs below do not follow field order; each one reads or writes only
	 * the field with its own name.
	 */
	public String getFabricantePinpad() {
		return fabricantePinpad;
	}
	public void setFabricantePinpad(String fabricantePinpad) {
		this.fabricantePinpad = fabricantePinpad;
	}
	public String getNomeFabricanteAc() {
		return nomeFabricanteAc;
	}
	public void setNomeFabricanteAc(String nomeFabricanteAc) {
		this.nomeFabricanteAc = nomeFabricanteAc;
	}
	public String getNomeFabricanteTef() {
		return nomeFabricanteTef;
	}
	public void setNomeFabricanteTef(String nomeFabricanteTef) {
		this.nomeFabricanteTef = nomeFabricanteTef;
	}
	public String getNumeroSeriePinpad() {
		return numeroSeriePinpad;
	}
	public void setNumeroSeriePinpad(String numeroSeriePinpad) {
		this.numeroSeriePinpad = numeroSeriePinpad;
	}
	public int getQtdeCartoesBloqErroSenhaChip() {
		return qtdeCartoesBloqErroSenhaChip;
	}
	public void setQtdeCartoesBloqErroSenhaChip(int qtdeCartoesBloqErroSenhaChip) {
		this.qtdeCartoesBloqErroSenhaChip = qtdeCartoesBloqErroSenhaChip;
	}
	public int getQtdeErroLeituraMagnetico() {
		return qtdeErroLeituraMagnetico;
	}
	public void setQtdeErroLeituraMagnetico(int qtdeErroLeituraMagnetico) {
		this.qtdeErroLeituraMagnetico = qtdeErroLeituraMagnetico;
	}
	public int getQtdeErroSenhaOfflineChip() {
		return qtdeErroSenhaOfflineChip;
	}
	public void setQtdeErroSenhaOfflineChip(int qtdeErroSenhaOfflineChip) {
		this.qtdeErroSenhaOfflineChip = qtdeErroSenhaOfflineChip;
	}
	public int getQtdeErroSenhaOnlineChip() {
		return qtdeErroSenhaOnlineChip;
	}
	public void setQtdeErroSenhaOnlineChip(int qtdeErroSenhaOnlineChip) {
		this.qtdeErroSenhaOnlineChip = qtdeErroSenhaOnlineChip;
	}
	public int getQtdeErroSenhaPinMagnetico() {
		return qtdeErroSenhaPinMagnetico;
	}
	public void setQtdeErroSenhaPinMagnetico(int qtdeErroSenhaPinMagnetico) {
		this.qtdeErroSenhaPinMagnetico = qtdeErroSenhaPinMagnetico;
	}
	public int getQtdeFallbackChipCredito() {
		return qtdeFallbackChipCredito;
	}
	public void setQtdeFallbackChipCredito(int qtdeFallbackChipCredito) {
		this.qtdeFallbackChipCredito = qtdeFallbackChipCredito;
	}
	public int getQtdeFallbackChipDebito() {
		return qtdeFallbackChipDebito;
	}
	public void setQtdeFallbackChipDebito(int qtdeFallbackChipDebito) {
		this.qtdeFallbackChipDebito = qtdeFallbackChipDebito;
	}
	public int getQtdeLeituraMagnetico() {
		return qtdeLeituraMagnetico;
	}
	/**
	 * Overwrites rather than increments, so adding to a count means reading
	 * getQtdeLeituraMagnetico and passing back the new total.
	 */
	public void setQtdeLeituraMagnetico(int qtdeLeituraMagnetico) {
		this.qtdeLeituraMagnetico = qtdeLeituraMagnetico;
	}
	public int getQtdeLeituraSmart() {
		return qtdeLeituraSmart;
	}
	public void setQtdeLeituraSmart(int qtdeLeituraSmart) {
		this.qtdeLeituraSmart = qtdeLeituraSmart;
	}
	public int getQtdeSenhaOfflineChip() {
		return qtdeSenhaOfflineChip;
	}
	public void setQtdeSenhaOfflineChip(int qtdeSenhaOfflineChip) {
		this.qtdeSenhaOfflineChip = qtdeSenhaOfflineChip;
	}
	public int getQtdeSenhaOnlineChip() {
		return qtdeSenhaOnlineChip;
	}
	public void setQtdeSenhaOnlineChip(int qtdeSenhaOnlineChip) {
		this.qtdeSenhaOnlineChip = qtdeSenhaOnlineChip;
	}
	public int getQtdeSenhaPinMagnetico() {
		return qtdeSenhaPinMagnetico;
	}
	public void setQtdeSenhaPinMagnetico(int qtdeSenhaPinMagnetico) {
		this.qtdeSenhaPinMagnetico = qtdeSenhaPinMagnetico;
	}
	public String getVersaoAplAc() {
		return versaoAplAc;
	}
	public void setVersaoAplAc(String versaoAplAc) {
		this.versaoAplAc = versaoAplAc;
	}
	public String getVersaoEspecificacao() {
		return versaoEspecificacao;
	}
	public void setVersaoEspecificacao(String versaoEspecificacao) {
		this.versaoEspecificacao = versaoEspecificacao;
	}
	public String getVersaoAplBasica() {
		return versaoAplBasica;
	}
	public void setVersaoAplBasica(String versaoAplBasica) {
		this.versaoAplBasica = versaoAplBasica;
	}
	public String getVersaoAplTef() {
		return versaoAplTef;
	}
	public void setVersaoAplTef(String versaoAplTef) {
		this.versaoAplTef = versaoAplTef;
	}
	public String getVersaoFirmwarePinpad() {
		return versaoFirmwarePinpad;
	}
	public void setVersaoFirmwarePinpad(String versaoFirmwarePinpad) {
		this.versaoFirmwarePinpad = versaoFirmwarePinpad;
	}
	public String getVersaoHardwarePinpad() {
		return versaoHardwarePinpad;
	}
	public void setVersaoHardwarePinpad(String versaoHardwarePinpad) {
		this.versaoHardwarePinpad = versaoHardwarePinpad;
	}
	public String getVersaoKernelEMV() {
		return versaoKernelEMV;
	}
	public void setVersaoKernelEMV(String versaoKernelEMV) {
		this.versaoKernelEMV = versaoKernelEMV;
	}
	

}
