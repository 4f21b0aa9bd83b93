package com.fensaro.ctfclient.tools.util;

/**
 * Verificacao e conversao de numeros recebidos como texto.
 */
public final class NumberUtil {

	private NumberUtil() {
	}

	/**
	 * True quando o texto tem ao menos um caractere e todos sao digitos de 0 a 9. Nulo, vazio,
	 * sinal, ponto ou espaco dao false.
	 */
	public static boolean isNumeric(String texto) {
		if (texto == null || texto.isEmpty()) {
			return false;
		}
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Valor do codigo numerico, sem os zeros a esquerda: "0986" da 986, "000" da 0. Espacos nas
	 * pontas sao ignorados.
	 *
	 * @throws NumberFormatException se o texto e nulo ou nao e numerico.
	 */
	public static int zerosEsquerda(String texto) {
		return Integer.parseInt(texto == null ? null : texto.trim());
	}
}
