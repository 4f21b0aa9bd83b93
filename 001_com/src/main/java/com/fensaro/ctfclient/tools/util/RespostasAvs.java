/*
 * Maps a one-character response code to the text lines to show for it.
 */
package com.fensaro.ctfclient.tools.util;

public class RespostasAvs {

	private static final String RETORNO_X = "O CEP E O CPF COINCIDEM, ENDERECO NAO COINCIDE";
	private static final String RETORNO_Y = "O CEP COINCIDE, CPF E ENDERECO NAO COINCIDEM";
	
	private static final String RETORNO_A_VISA = "CEP NAO CONFERE#CPF CONFERE#ENDERECO NAO CONFERE";
	private static final String RETORNO_B_VISA = "CEP CONFERE#CPF NAO CONFERE#ENDERECO CONFERE";
	
	
	/**
	 * Construtor privado
	 */
	private RespostasAvs() {		
	}
	
	/**
	 * @param codigoResposta
	 * @return String[]
	 */
	public static String[] getRespostaAvs(char codigoResposta){
		String[] retorno = new String[1];
		
		// 'A' and 'B' split on '#' into three lines, so 'A' gives CEP NAO CONFERE, CPF CONFERE,
		// ENDERECO NAO CONFERE; 'X' and 'Y' fill the single slot; any other code returns null.
		switch (codigoResposta) {
			case 'A':
				retorno = RETORNO_A_VISA.split("#");
				break;
				
			case 'B':
				retorno = RETORNO_B_VISA.split("#");
				break;
				
			case 'X':
				retorno[0] = RETORNO_X;
				break;
				
			case 'Y':
				retorno[0] = RETORNO_Y;
				break;
				
			default:
				retorno = null;
				break;
		}
				
		return retorno;
	}
	
}
