/*
 * Lets an operation store the chosen fee type as an int, normally one of the constants below, next
 * to the device access it inherits.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ICapturaTipoTaxaDetran extends IDevices{

	/**
	 * The codes run from 1 to 9 with no gaps, and setTipoTaxaDetran declares no check that rejects
	 * other ints.
	 */
	public static final int TAXA_CARRO_ZERO_KM = 1;
	public static final int TAXA_EMISSAO_CNH = 2;
	public static final int TAXA_RENOVACAO_CNH = 3;
	public static final int TAXA_SEGUNDA_VIA_CNH = 4;
	public static final int TAXA_EXAME_MEDICO = 5;
	public static final int TAXA_EXAME_PRATICO = 6;
	public static final int TAXA_EXAME_APTIDAO = 7;
	public static final int TAXA_EXAME_PSICOLOGICO = 8;
	public static final int EMISSAO_DOCUMENTO_HABILITACAO = 9;

	public int getTipoTaxaDetran();
	public void setTipoTaxaDetran(int tipo);

}
