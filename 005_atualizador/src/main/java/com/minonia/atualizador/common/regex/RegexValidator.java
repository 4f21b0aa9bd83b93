package com.minonia.atualizador.common.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexValidator {
	/**
	 * Validator de REGEX
	 * @param regex Mascara do REGEX
	 * @param data String a ser validada conforme a mascara
	 * @return Verdadeiro é retorna quando a data for conforme a mascara setada.
	 */
    public static boolean validate(final String regex, final String data) {
        Pattern pattern;
        Matcher matcher;
        // Compiled on every call; matches() requires the whole string to fit, and null data throws
        // NullPointerException.
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(data);
        return matcher.matches();
    }
}
