package br.com.minonia.clientservices.util;

import org.apache.commons.lang3.StringUtils;

public class TextUtil {

	/**
	 * Remove os acentos (marcas diacriticas) do texto; null continua null.
	 */
	public static String stripAccents(String texto) {
		return StringUtils.stripAccents(texto);
	}

}
