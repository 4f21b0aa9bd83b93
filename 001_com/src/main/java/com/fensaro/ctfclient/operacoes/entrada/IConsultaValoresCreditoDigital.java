/*
 * Holds one read-write ConsultaValoresCreditoDigital model; ICapturaValorCreditoDigital extends it
 * together with the mutable value and carrier capture.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.ConsultaValoresCreditoDigital;

public interface IConsultaValoresCreditoDigital {

	public ConsultaValoresCreditoDigital getConsultaValoresCreditoDigital();
	
	public void setConsultaValoresCreditoDigital(ConsultaValoresCreditoDigital consultaValoresCreditoDigital);
	
}
