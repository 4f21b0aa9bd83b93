/*
 * Maps the negative status codes returned by the native security library to fixed Portuguese
 * descriptions, with a catch-all entry for unknown negative codes.
 */
package com.fensaro.ctfclient.tools.util;

import java.util.Arrays;
import java.util.stream.Collectors;

import lombok.Getter;

@Getter
public enum CSILibErrorCode {
	
	ERR_PARAM(-1, "Erro nos parametros enviados"),
	ERR_MEMORY(-2, "Erro ao alocar memória"),
	ERR_WORD(-3, "Erro no formato da palavra chave enviada"),
	ERR_FILE(-4, "Erro ao acessar, criar ou ler o arquivo"),
	ERR_OBFUSC(-5, "Erro ao obfuscar/deobfuscar um dado"),
	ERR_NOT_CATEGORISED(-999, "Erro não classificado");
	
	private CSILibErrorCode(int errorCode, String description) {
		this.errorCode = errorCode;
		this.description = description;
	}
	
	private final int errorCode;
	private final String description;

	/**
	 * A non-negative code returns null. A negative code returns its matching entry or
	 * ERR_NOT_CATEGORISED, so -3 gives ERR_WORD and -7 gives ERR_NOT_CATEGORISED.
	 */
	public static CSILibErrorCode getByErrorCode(int errorCode) {
		if(errorCode >= 0)
			return null;
		
		return Arrays.stream(CSILibErrorCode.values()).collect(Collectors.toList())
				.stream().filter(e -> e.getErrorCode() == errorCode).findFirst().orElse(ERR_NOT_CATEGORISED);
	}
	
}
