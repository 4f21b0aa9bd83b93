package com.fensaro.ctfclient.operacoes.util;

import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * 
 * Classe que contem formatacoes para o numero do cartao
 */
public class MascaraCartaoUtil {

	/** 
	 * Formato para o Visa
	 */
	public static final int FORMATO_VISANET = 1;
	
	/**
	 * Formato para o REDE
	 */
	public static final int FORMATO_REDECARD = 2;
	
	
	
	
	/**
	 * Formata o numero do cartao no formato
	 * 
	 * 
	 * XXXX-XXXX-XXXX-XXXX
	 * 
	 * 
	 * @param numeroCartao numero do cartao a ser formatado
	 * @return o numero formatado
	 */
	public static String getNumeroFormatado(String numeroCartao) {
		StringBuilder sb = new StringBuilder();
		String separador = "";
		if(numeroCartao != null) {
			// "1234567890123" becomes "1234-5678-9012-3"; an empty string gives "".
			for (int i=0; i<numeroCartao.length(); i=i+4) {
				// o ultimo grupo pode ter menos de 4 digitos
				sb.append(separador).append(numeroCartao, i, Math.min(i+4, numeroCartao.length()));
				separador="-";
			}
			
			return sb.toString();
		
		}
		
		return null;
	}
	
	
	/**
	 * Formata o numero do cartao de acordo com o formato. Formato define se os digitos sensiveis serao mascarados ou nao.
	 * 
	 * FORMATO - VISANET: XXXXXX-XXXX
	 * FORMATO - REDECARD: XXXXXX******XXXX
	 * 
	 * XXXX : digito visivel
	 * * digito sensivel mascaro
	 * 
	 * @param numeroCartao numero cartao para formatar
	 * @param formatoCartao formato a ser utilizado
	 * @return numero formatado
	 */
	public static String getNumeroMascara(String numeroCartao, int formatoCartao) {
		
		String numeroCartaoFormatado;
		
		// numeroCartao must be non-null; it is trimmed before the length check.
		numeroCartao = numeroCartao.trim();
		
		if (numeroCartao.length() < 6) {
			throw new IllegalArgumentException("Número do cartão não contém o número mínimo de dígitos");
		}
		
		if(formatoCartao == FORMATO_VISANET){
			// "1234561945850797" becomes "123456-0797". Below 10 digits the first six and last
			// four overlap, so "1234567" gives "123456-4567".
			numeroCartaoFormatado = numeroCartao.substring(0, 4) + numeroCartao.substring(4, 6) + "-" + numeroCartao.substring(numeroCartao.length() - 4);		
		}
		else if (formatoCartao == FORMATO_REDECARD) {
		
			// Always exactly six '*', whatever the length: a 19-digit number hides nine digits but
			// shows six stars.
			numeroCartaoFormatado = numeroCartao.substring(0, 4) + numeroCartao.substring(4, 6) + "******" + numeroCartao.substring(numeroCartao.length() - 4);
		}else{
			
			throw new IllegalArgumentException("Tipo do formato do número do cartão inesperado");
		}
		
	return numeroCartaoFormatado;
	}
	
	
	/**
	 * Esse metodo mantem os 6 primeiros digitos do cartao e mascara os demais
	 *
	 * Exemplo:  
	 * Valor pan: 1234561945850797
	 * Retorno: 123456**********
	 * 
	 * @param pan Primary Account Number (e.g. credit card number)
	 * @return String String do PAN mascarado
	 */
	public static String getNumeroMascaradoLegado(String pan) {
		if (pan != null) {
			pan = pan.trim();
			// The length is kept. A trimmed PAN under 6 characters makes substring throw
			// StringIndexOutOfBoundsException.
			return StringUtil.completaString(pan.substring(0, 6), pan.length(), '*', 4);
		} else {
			return null;
		}
	}
	
	/**
	 * Esse metodo mantem os 6 primeiros e os 4 ultimos digitos do cartao, ocultando os demais
	 * 
	 * Exemplo:  
	 * Valor pan: 1234561945850797
	 * Retorno: 123456******0797
	 * 
	 * @param pan Primary Account Number (e.g. credit card number)
	 * @return String String do PAN mascarado
	 */
	public static String getNumeroMascaradoLegado4UltimosDigitos(String pan) {
		// A PAN under 10 characters after trimming is returned trimmed and unmasked.
		if (pan != null && pan.trim().length() >= 10) {
			pan = pan.trim();
			return StringUtil.completaString(pan.substring(0, 6), (pan.length() - 4), '*', 4) + pan.substring(pan.length() - 4);
		} else {
			return pan == null ? null : pan.trim();
		}
	}
	
}
