package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface para objeto Nuemro Cupom.
 * 
 */
public interface INumeroCupom {

	/**
	 * String rather than a number, so a value like "0012" keeps its zeros.
	 */
	String getNumeroCupom();

	void setNumeroCupom(String numeroCupom);

}
