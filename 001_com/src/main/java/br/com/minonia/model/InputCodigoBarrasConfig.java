/*
 * Mutable settings holder read through getters: a LayoutDisplay, a TipoCampo for mascaraEdicao and
 * a minimum length. All start unset as null, null and 0. The setters accept any value, including
 * null or a negative length, without checks.
 */
package br.com.minonia.model;

import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;

public class InputCodigoBarrasConfig {
	
	LayoutDisplay displayModel = null;
	ConstantesApiAc.TipoCampo mascaraEdicao = null;
	int tamanhoMinimoExigido = 0;



	public LayoutDisplay getDisplayModel() {
		return displayModel;
	}

	public void setDisplayModel(LayoutDisplay displayModel) {
		this.displayModel = displayModel;
	}

	public ConstantesApiAc.TipoCampo getMascaraEdicao() {
		return mascaraEdicao;
	}

	public void setMascaraEdicao(ConstantesApiAc.TipoCampo mascaraEdicao) {
		this.mascaraEdicao = mascaraEdicao;
	}

	public int getTamanhoMinimoExigido() {
		return tamanhoMinimoExigido;
	}

	public void setTamanhoMinimoExigido(int tamanhoMinimoExigido) {
		this.tamanhoMinimoExigido = tamanhoMinimoExigido;
	}
}
