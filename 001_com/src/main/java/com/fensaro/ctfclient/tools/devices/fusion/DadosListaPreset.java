/*
 * Holds the records parsed by listarPresets, which sets only this list and leaves the inherited
 * status fields at zero.
 */
package com.fensaro.ctfclient.tools.devices.fusion;

import java.util.List;

/**
 * Historicos de autorizações
 *
 */
public class DadosListaPreset extends StatusFusion{

	private List<Preset> listPreset;

	public List<Preset> getListPreset() {
		return listPreset;
	}

	public void setListPreset(List<Preset> listPreset) {
		this.listPreset = listPreset;
	}
}
