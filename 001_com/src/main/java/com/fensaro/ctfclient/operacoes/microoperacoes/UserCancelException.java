package com.fensaro.ctfclient.operacoes.microoperacoes;

/**
 * Checked exception, visible only inside this package, thrown when the user backs out of a menu or
 * a prompt; the micro-operation turns it into its cancel result.
 */
class UserCancelException extends Exception
{
	private static final long serialVersionUID = 1L;

}
