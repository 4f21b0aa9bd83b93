/*
 * Contract holding a credit query type as an int, combined with the device and integration
 * contracts; the two constants name its two defined values.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.operacoes.entrada.IDevices;
import com.fensaro.ctfclient.operacoes.entrada.IIntegracao;

public interface ITipoConsultaCredito extends IDevices, IIntegracao {
	
	public static final int TIPO_CONSULTA_AUTOMATICA = 1;
	
	public static final int TIPO_CONSULTA_MANDATORIA = 2;
	
	public int getTipoConsultaCredito();
	
	public void setTipoConsultaCredito( int tipoConsultaCredito );
}
