package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.ValoresCreditoDigital;

/**
 * Exposes the whole ValoresCreditoDigital model through one getter and setter pair, extending no
 * interface.
 */
public interface IValoresCreditoDigital {
	/**
	 * @return the valoresCreditoDigital
	 */
	public ValoresCreditoDigital getValoresCreditoDigital();

	/**
	 * @param valoresCreditoDigital the valoresCreditoDigital to set
	 */
	public void setValoresCreditoDigital(ValoresCreditoDigital valoresCreditoDigital);

}
