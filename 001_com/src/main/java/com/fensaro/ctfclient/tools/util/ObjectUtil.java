package com.fensaro.ctfclient.tools.util;

import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Funcao publica de conversao de dados genericos em dados de qualquer tipo Object Classe utilitaria.
 *
 */
public class ObjectUtil {

	/**
	 * @param propertyObject Object com a propriedade a ser convertida para o tipo correto.
	 * @return Object da chamada de metodo de tratamento de tipagem.
	 */
	public static Object objectTypeReturn(Object propertyObject) {

		/** Integer **/
		if (StringUtils.isNumeric(String.valueOf(propertyObject)))
		{
			// Only unsigned digits pass isNumeric, so "-5" is returned as given; digits beyond int
			// range, such as a 14-digit CNPJ, become a Long. Numbers are tried first: BooleanUtils
			// takes "1" and "0" for booleans.
			try {
				return Integer.parseInt(String.valueOf(propertyObject));
			} catch (NumberFormatException e) {
				return Long.parseLong(String.valueOf(propertyObject));
			}
		}
		/** Boolean **/
		if (Objects.nonNull(BooleanUtils.toBooleanObject(String.valueOf(propertyObject)))) {
			// "yes" becomes Boolean.TRUE. A null input becomes "null", matches neither check and
			// returns null.
			return BooleanUtils.toBooleanObject(String.valueOf(propertyObject));
		}
		/** String **/
		return ObjectUtils.defaultIfNull(propertyObject, null);
	}

}
