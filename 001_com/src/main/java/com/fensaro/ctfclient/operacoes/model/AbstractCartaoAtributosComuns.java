package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Classe abstrata onde são implementados métodos de negócio comuns aos
 * cartões, baseados em getNumero e getPAN de cada classe filha.
 */
public abstract class AbstractCartaoAtributosComuns implements Cartao {
	
	private static Logger logger = CTFClientLogger.getCTFClient();

	public abstract String getNumero();
	
	public abstract String getPAN();


    /**
     * Formata o número do cartão para a máscara do tipo 1234-1234-1234-1234
     * @return número do cartão formatado ou null se o número do cartão está nulo
     */
	public String getNumeroFormatado(){
		String numCartao = getNumero();		
		
		StringBuffer cardFormatado = new StringBuffer();
		String separador = "";
		if( numCartao != null ){
			// Splits the number into groups of four, and the last group may be shorter. For
			// example, "1234567890123" gives "1234-5678-9012-3". An empty number gives "".
			for (int i = 0; i < numCartao.length(); i = i + 4) {
				cardFormatado.append(separador + numCartao.substring(i, Math.min(i + 4, numCartao.length())));
				separador = "-";
			}			
			return cardFormatado.toString();
		}
		return null;
	}
	
	
	/**
	 * 
	 * @param tipoFormatacao
	 *            Formato a ser utilizado, constantes a seguir: FORMATO_VISANET FORMATO_REDECARD
	 * @return Número do Cartão (PAN) com máscara, de acordo com o formato
	 */
	public String getNumeroMascara(int tipoFormatacao) {
		// getPAN must not be null. The PAN is trimmed before masking.
		String numeroCartao = getPAN().trim();
		return getNumeroMascara( numeroCartao, tipoFormatacao );
	}

	
	/**
	 * Needs at least six characters, otherwise substring throws. VISANET: "4111111111111111" gives
	 * "411111-1111". REDECARD gives "411111******1111", always with six '*' whatever the length.
	 * Any other format throws IllegalArgumentException.
	 */
	public static String getNumeroMascara(String numeroCartao, int tipoFormatacao) {
		String numeroCartaoFormatado = null;
		if (tipoFormatacao == FORMATO_VISANET) {
			numeroCartaoFormatado = numeroCartao.substring(0, 4)
					+ numeroCartao.substring(4, 6)
					+ "-"
					+ numeroCartao
							.substring(numeroCartao.length() - 4, numeroCartao
									.length());
		} else if (tipoFormatacao == FORMATO_REDECARD) {
			numeroCartaoFormatado = numeroCartao.substring(0, 4)
					+ numeroCartao.substring(4, 6)
					+ "******"
					+ numeroCartao
							.substring(numeroCartao.length() - 4, numeroCartao
									.length());
		} else {
			throw new IllegalArgumentException(
					"Tipo do formato do número do cartão inesperado");
		}
		return numeroCartaoFormatado;
	}
	

	/**
	 * Retorna os 6 primeiros digitos do PAN e complementa o PAN com '*' até o
	 * tamanho do próprio PAN
	 */
	public String getNumeroMascaradoLegado() {
		String pan;
		if (this.getPAN() != null) {
			// A PAN shorter than six characters throws StringIndexOutOfBoundsException. A null PAN
			// returns null.
			pan = this.getPAN().trim();
			String panFormatado = StringUtil.completaString(pan.substring(0, 6),
					pan.length(), '*', 4);
			return panFormatado;
		}
		return null;
	}

	
	/**
	 * Converte o número do PAN para a AC de acordo com o tamanho do PAN, 
	 * sendo assim, os 6 primeiros dígitos + '*' até antes dos 4 últimos
	 * digitos + 4 últimos digitos.
	 * 00041234567812561 => 000412*******2561
	 * PAN com menos de 10 dígitos é repassado integralmente.
	 */
	public String getNumeroMascaradoLegado4UltimosDigitos() {
		String pan;

		// Ten is the minimum length that keeps six leading and four trailing digits without
		// overlap. Shorter PANs are returned unmasked with a warning, and null returns null.
		if (this.getPAN() != null && this.getPAN().trim().length() >= 10) {
			pan = this.getPAN().trim();
			// Pega os 6 primeiros digitos do PAN e completa com
			// '*' até antes dos 4 últimos digitos
			String panFormatado = StringUtil.completaString(pan.substring(0, 6),
					pan.length()-4, '*', 4);
			// Adiciona os 4 últimos digitos do PAN
			panFormatado += pan.substring(pan.length() - 4);
			return panFormatado;
		}
		
		if(this.getPAN() == null) {
			logger.log(Level.WARN,
					"O PAN do cartão não pode ser formatado para a AC, valor nulo");
			return null;
		}
		else {
			logger.log(Level.WARN,
					"PAN do cartão possui menos que 10 dígitos, repassando-o integralmente para a AC.");
			return this.getPAN().trim();			
		}

	}

	
	
}
