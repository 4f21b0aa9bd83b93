/*
 * Describes a fixed-width subfield by its start, type, length and inclusive end.
 */
package com.fensaro.ctfclient.apitef.model;

public interface ISubCampoMultiplo {
	public int posicao();
	public int tipo();
	public int tamanho();
	public int posicaoFinal();
}
