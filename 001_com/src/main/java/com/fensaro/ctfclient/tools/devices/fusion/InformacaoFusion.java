package com.fensaro.ctfclient.tools.devices.fusion;

/**
 * Informações da pista de abastecimento
 *
 */
public class InformacaoFusion extends StatusFusion {

	/**
	 * Same firmware and serial fields as DadosPistaFusion, without the pump list.
	 */
	private String versaoFirmware;
	private String numeroSerie;
	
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
		
}
