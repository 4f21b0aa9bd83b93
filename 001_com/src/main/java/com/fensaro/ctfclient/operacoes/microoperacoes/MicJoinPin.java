package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import org.apache.log4j.Logger;

/**
 * Join específico para verificar os cenários dos cartões pin, onde é utilizada uma biblioteca especifica para EMV caso contrário deve ser utilizado na Captura do Tarja (PPVISA)
 *
 */
public class MicJoinPin extends MicJoinCartao {
	
	private Logger logger = CTFClientLogger.getCTFClient();

	@Override
	public String execute(Process dados) {
		
		// Only SUCESS_CHIPCARD is rerouted. Every other result of the parent join is passed
		// through unchanged.
		final String resultadoMicJoinProcessoCartaoUtil = super.execute(dados);
		
		if(resultadoMicJoinProcessoCartaoUtil.equals("SUCESS_CHIPCARD")){
			try {
				// Without the EMV library, a chip card is sent down the magnetic-stripe capture
				// flow.
				if(dados.getPerifericos().getPin().isBibliotecaEMV()){
					return resultadoMicJoinProcessoCartaoUtil;
				}
				
				logger.info("Fluxo CHIP -> PPVISA");
				return "SUCESS_MAGNETICCARD";
			} catch (Exception e) {
				// Any failure reading the PIN peripheral is rethrown with its message; the process
				// ends in error.
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
		
		return resultadoMicJoinProcessoCartaoUtil;
	}
}
