/*
 * Carries the data for a positive confirmation: a version number, a list of entries, a PIN string
 * and a DUKPT key serial number, each read and written through plain accessors with no checks.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.util.List;

public class DadosConfirmacaoPositiva {
	private int versao;
	/**
	 * Raw List with no element type, stored and returned as the same reference, so later changes
	 * by the caller show through this object.
	 */
	private List listConfirmacaoPositiva;
	private String pinCriptogravado;
	private String numeroSerieChaveDUKPTConfirmacaoPositiva;
	
	/**
	 * Sets versao to 0 explicitly and leaves the list and both strings null until their setters
	 * run.
	 */
	public DadosConfirmacaoPositiva() {
		super();
		this.versao = 0;
	}

	public DadosConfirmacaoPositiva(int versao, List listConfirmacaoPositiva) {
		super();
		this.versao = versao;
		this.listConfirmacaoPositiva = listConfirmacaoPositiva;
	}

	/**
	 * @return the versao
	 */
	public int getVersao() {
		return versao;
	}

	/**
	 * @param versao the versao to set
	 */
	public void setVersao(int versao) {
		this.versao = versao;
	}

	/**
	 * @return the listConfirmacaoPositiva
	 */
	public List getListConfirmacaoPositiva() {
		return listConfirmacaoPositiva;
	}

	/**
	 * @param listConfirmacaoPositiva the listConfirmacaoPositiva to set
	 */
	public void setListConfirmacaoPositiva(List listConfirmacaoPositiva) {
		this.listConfirmacaoPositiva = listConfirmacaoPositiva;
	}

	/**
	 * @return the pinCriptogravado
	 */
	public String getPinCriptogravado() {
		return pinCriptogravado;
	}

	/**
	 * @param pinCriptogravado the pinCriptogravado to set
	 */
	public void setPinCriptogravado(String pinCriptogravado) {
		this.pinCriptogravado = pinCriptogravado;
	}
	
	/**
	 * The parameter name is shorter than the field it fills.
	 */
	public void setNumeroSerieChaveDUKPTConfirmacaoPositiva(
			String numeroSerieChaveDUKPT) {
		this.numeroSerieChaveDUKPTConfirmacaoPositiva = numeroSerieChaveDUKPT;
	}

	public String getNumeroSerieChaveDUKPTConfirmacaoPositiva() {
		return numeroSerieChaveDUKPTConfirmacaoPositiva;
	}
}
