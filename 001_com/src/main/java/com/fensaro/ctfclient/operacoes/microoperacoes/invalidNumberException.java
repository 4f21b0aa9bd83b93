/*
 * Package-private checked exception adding only a serialVersionUID to Exception.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

class invalidNumberException extends Exception
{
	private static final long serialVersionUID = 2L;

	}
