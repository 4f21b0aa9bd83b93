/*
 * Declares the outcome strings for an account-type reading step; execute takes the process data,
 * reads nothing from it and returns ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

public class MicLeituraTipoConta {

	public static final String	SUCESS_TITULO	= "SUCESS_TITULO";
	public static final String	SUCESS_CONVENIO	= "SUCESS_CONVENIO";
	public static final String	FILLED			= "FILLED";
	public static final String	USERCANCEL		= "USERCANCEL";
	public static final String	ERROR			= "ERROR";

	public String execute( com.fensaro.ctfclient.operacoes.Process dados ) throws ExcecaoNaoLocal {
		return ERROR;
	}
}
