package com.belrelia.touchkeyboard.util;

/**
 * Validação dos campos da ferramenta de configuração.
 */
public class ValidateFieldUtil {

	/**
	 * Verifica se o valor é numérico (dígitos, com parte decimal opcional) e maior do que 0.
	 * @param value texto do campo
	 * @return false para null, vazio, texto não numérico ou 0
	 */
	public static boolean isDigit(String value) {
		return value != null && value.trim().matches("\\d+(\\.\\d+)?") && Double.parseDouble(value.trim()) > 0;
	}
}
