/*
 * Fills the phone check digit in the shared API entry, but only when a phone is present and digit
 * capture is requested. An existing non-zero digit is kept as it is. Failing that, a digit
 * supplied by the integration input is copied. Only otherwise is it computed locally with a
 * weighted modulo-11 over area code plus number. The returned string tells the caller which of
 * these paths was taken.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicCapturaDigitoVerificadorTelefone {
		
	public static final String SUCESS			= "SUCESS";
	public static final String FILLED			= "FILLED";
	public static final String UNNECESSARY		= "UNNECESSARY";
	
	
	public MicCapturaDigitoVerificadorTelefone() {
	}
	
	
	public String execute( com.fensaro.ctfclient.operacoes.Process dados ) {
	
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao	= Contexto.getContexto().getEntradaIntegracao();

		if(entradaApiTefC.getTelefone() != null && entradaApiTefC.isCapturaDigito()) { 
			// Zero is treated as not set, so a stored digit of zero leads to the integration or
			// computed path again.
			if(entradaApiTefC.getDigitoVerificadortelefone() != 0) {
				return FILLED;
			}
			else {
				if(entradaIntegracao != null  && entradaIntegracao.isDigitoVerificadorTelefoneCtrl()) {
					entradaApiTefC.setDigitoVerificadortelefone(entradaIntegracao.getDigitoVerificadorTelefone());
					return FILLED;
				}
				// Area code and number are joined and brought to 13 characters with '0', matching
				// the 13 weights in modulo11.
				String telefoneFormatado = StringUtil.completaString(entradaApiTefC.getDdd() + entradaApiTefC.getTelefone(),13,'0', 3);
				int digito = modulo11( telefoneFormatado );
				 						
				entradaApiTefC.setDigitoVerificadortelefone(digito);
							
				return SUCESS;
			}
		}
		else {
			return UNNECESSARY;		
		}
			
	}
	
	
	private int modulo11(String numero) {
		int soma = 0;
		int size = numero.length();

		int[] base = { 2, 7, 6, 5, 4, 3, 2, 7, 6, 5, 4, 3, 2 };
		// Walks from the last character down to index 1, multiplying each digit by the weight at
		// the same index. A non-digit character makes Integer.parseInt throw
		// NumberFormatException.
		for (int i=size-1; i>0; i--){
			soma += Integer.parseInt(numero.substring(i, i+1)) * base[i];
		}

		// Remainders 0 and 1 give 11 and 10, and both map to digit 0. For example, a sum of 50
		// gives 50 % 11 = 6 and a digit of 5.
		int dac = 11 - (soma%11);

		if( dac==10 || dac==11 ){
			dac = 0;
		}

		return dac; 
	}

		
	
}
