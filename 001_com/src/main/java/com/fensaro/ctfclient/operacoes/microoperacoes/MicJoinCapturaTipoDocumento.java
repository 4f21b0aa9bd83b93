package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Micro Operacao de join para verificar se e uma captura
 * de CPF ou CNPJ
 * 
 */
public class MicJoinCapturaTipoDocumento {
	
	public static final String SUCESS_CPF = "SUCESS_CPF";
	public static final String SUCESS_CNPJ = "SUCESS_CNPJ";
	public static final String ERROR = "ERROR";
	
	public MicJoinCapturaTipoDocumento() {
	}
	
	/**
	 * Verifica a saida do servico para determinar se e um captura
	 * de um CPF ou CNPJ
	 * 
	 * @param dados dados do processo
	 * @return String com o sucesso ou nao
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) {

		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		// With no service output the result is ERROR; otherwise CNPJ only when its flag is set,
		// and CPF by default.
		if(saida != null){
			if (saida.isCapturaCnpj())
				return SUCESS_CNPJ;
			else
				return SUCESS_CPF;
		} else {
			return ERROR;
		}
		
	}

}
