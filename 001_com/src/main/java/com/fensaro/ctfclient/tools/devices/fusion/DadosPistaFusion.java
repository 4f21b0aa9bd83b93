package com.fensaro.ctfclient.tools.devices.fusion;

import com.fensaro.ctfclient.apitef.model.BombaFusion;

import java.util.ArrayList;
import java.util.List;

/**
 * Dados referentes a pista, sendo uma listagem das bombas com todas suas caracteristicas
 *
 */
public class DadosPistaFusion extends StatusFusion{

	private String versaoFirmware;
	private String numeroSerie;
	/**
	 * There is no setter and the initializer creates the list. It is empty when no pumps were
	 * reported or the result was nonzero.
	 */
	private List<BombaFusion> bombas;
	{
		bombas = new ArrayList<BombaFusion>();
	}
	/**
	 * @return the versaoFirmware
	 */
	public String getVersaoFirmware() {
		return versaoFirmware;
	}
	/**
	 * @param versaoFirmware the versaoFirmware to set
	 */
	public void setVersaoFirmware(String versaoFirmware) {
		this.versaoFirmware = versaoFirmware;
	}
	/**
	 * @return the numeroSerie
	 */
	public String getNumeroSerie() {
		return numeroSerie;
	}
	/**
	 * @param numeroSerie the numeroSerie to set
	 */
	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}
	/**
	 * @return the bombas
	 */
	public List<BombaFusion> getBombas() {
		return bombas;
	}
	/**
	 * @param bomba the bomba to add
	 */
	public void addBomba(BombaFusion bomba) {
		// Guards the add, although the initializer already created the list.
		if (bombas == null) {
			bombas = new ArrayList<BombaFusion>();
		}
		bombas.add(bomba);
	}
	
}
