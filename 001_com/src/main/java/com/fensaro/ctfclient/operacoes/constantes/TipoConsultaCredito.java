/*
 * Two int codes, 1 and 2, declared on an interface so implementers inherit them.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public interface TipoConsultaCredito {

	public static final int TIPO_CONSULTA_AUTOMATICA = 1;
	public static final int TIPO_CONSULTA_MANDATORIA = 2;

}
