/*
 * Decides from the CTF response and request in the shared context whether partial approval
 * applies. A zero return code with response code "01" and partial approval allowed gives
 * UTILIZA_SALDO, any other zero case gives NAO_UTILIZA_SALDO, and a nonzero code gives ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicJoinPagamentoParcial {

	public static final String UTILIZA_SALDO = "UTILIZA_SALDO";
	
	public static final String NAO_UTILIZA_SALDO = "NAO_UTILIZA_SALDO";
	
	public static final String ERROR  = "ERROR";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process dados) {

		// Both objects must be non-null, since their getters are called below without checks.
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		int codigoRetorno = saida.getRetorno();
		String codigoRespostaCTF = saida.getCodigoRespostaCTF();
		
		logger.info("MicJoinPagamentoParcial :: execute :: Código de retorno: "+codigoRetorno);
		logger.info("MicJoinPagamentoParcial :: execute :: Código de resposta do CTF: "+ codigoRespostaCTF);
		
		logger.info("MicJoinPagamentoParcial :: execute :: Permite Aprovacao Valor Parcial: "+ entradaApiTefC.isPermiteAprovacaoValorParcial());
		
		if(codigoRetorno == 0) {
			// 01 - Autorizada Parcialmente
			if(codigoRespostaCTF != null && codigoRespostaCTF.equals("01") && entradaApiTefC.isPermiteAprovacaoValorParcial()) {
				return UTILIZA_SALDO;
			}else {
				return NAO_UTILIZA_SALDO;
			}
		}else {
			return ERROR;
		}
	}
}
