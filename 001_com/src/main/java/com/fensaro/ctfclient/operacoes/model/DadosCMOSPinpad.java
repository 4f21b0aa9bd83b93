/*
 * Holds per-PIN-pad state kept between operations: a timestamp and serial number as strings, flags
 * for requesting or redoing a table load, a connection error count, a contactless enable flag, and
 * a cache of string lists keyed by string. It is a plain serializable holder; one of two
 * constructors creates it and the setters then update it.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DadosCMOSPinpad implements Serializable {

	private static final long serialVersionUID = 1L;

	private String timestamp;

	private String numeroSeriePinPad;

	private boolean cargaTabelasSolicitada;

	/**
	 * Starts at 0 with either constructor; the class has no increment method, so changing the
	 * count means calling setQtdErroConexao with the new value.
	 */
	private int qtdErroConexao = 0;
	
	private boolean habilitaContactless = false;
	
	/**
	 * Null until setCacheCargaTabelas is called. The getter and setter pass the same map reference
	 * without copying, so changes made to that map outside are seen by this object.
	 */
	private Map<String, List<String>> cacheCargaTabelas;
	
	private boolean refazCargaTabelas;
	
	/**
	 * Sets only three fields; qtdErroConexao stays 0, habilitaContactless and refazCargaTabelas
	 * stay false, and the cache stays null.
	 */
	public DadosCMOSPinpad(String timestamp, String numeroSerie,
			boolean cargaTabelasSolicitada){

		this.timestamp = timestamp;
		this.numeroSeriePinPad = numeroSerie;
		this.cargaTabelasSolicitada = cargaTabelasSolicitada;

	}

	public DadosCMOSPinpad(){}

	public boolean isCargaTabelasSolicitada() {
		return cargaTabelasSolicitada;
	}

	public void setCargaTabelasSolicitada(boolean cargaTabelasSolicitada) {
		this.cargaTabelasSolicitada = cargaTabelasSolicitada;
	}

	public String getNumeroSeriePinPad() {
		return numeroSeriePinPad;
	}

	public void setNumeroSeriePinPad(String numeroSerie) {
		this.numeroSeriePinPad = numeroSerie;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isRefazCargaTabelas() {
		return refazCargaTabelas;
	}

	public void setRefazCargaTabelas(boolean refazCargaTabelas) {
		this.refazCargaTabelas = refazCargaTabelas;
	}
	

	public int getQtdErroConexao() {
		return qtdErroConexao;
	}

	public void setQtdErroConexao(int qtdErroConexao) {
		this.qtdErroConexao = qtdErroConexao;
	}

	public boolean isHabilitaContactless() {
		return habilitaContactless;
	}

	public void setHabilitaContactless(boolean habilitaContactless) {
		this.habilitaContactless = habilitaContactless;
	}

	public Map<String, List<String>> getCacheCargaTabelas() {
		return cacheCargaTabelas;
	}
	
	public void setCacheCargaTabelas(Map<String, List<String>> cacheCargaTabelas) {
		this.cacheCargaTabelas = cacheCargaTabelas;
	}
}
