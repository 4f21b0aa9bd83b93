/*
 * Chooses the financing plan for a credit capture from the installment limits in the TEF output,
 * stores it in the shared context and returns the matching outcome string.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicLeituraTipoFinanciamentoCapturaCredito {

	public static final String	SUCCESS_AVISTA				= "SUCCESS_AVISTA";
	public static final String	SUCCESS_APRAZOLOJISTA		= "SUCCESS_APRAZOLOJISTA";
	public static final String	SUCCESS_APRAZOADMINISTRADORA	= "SUCCESS_APRAZOADMINISTRADORA";

	public String execute( com.fensaro.ctfclient.operacoes.Process dados ) {
		// Interest-bearing limits are checked first, so ADMINISTRADORA wins when both ranges are
		// positive. Each range needs both minimum and maximum above zero, so minimum 2 with
		// maximum 0 does not count. With no valid range the plan is AVISTA.
		if ( Contexto.getContexto().getSaidaApiTefC().getQtdMinimaParcelaComJuros() > 0
				&& Contexto.getContexto().getSaidaApiTefC().getQtdMaximaParcelaComJuros() > 0 ) {
			Contexto.getContexto().setPlano( Plano.ADMINISTRADORA );
			return SUCCESS_APRAZOADMINISTRADORA;
		}
		else if ( Contexto.getContexto().getSaidaApiTefC().getQtdMinimaParcelaSemJuros() > 0
				&& Contexto.getContexto().getSaidaApiTefC().getQtdMaximaParcelaSemJuros() > 0 ) {
			Contexto.getContexto().setPlano( Plano.LOJISTA );
			return SUCCESS_APRAZOLOJISTA;
		}

		Contexto.getContexto().setPlano( Plano.AVISTA );
		return SUCCESS_AVISTA;
	}
}
