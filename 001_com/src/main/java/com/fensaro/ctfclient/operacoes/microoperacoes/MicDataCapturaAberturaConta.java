/*
 * Ignores the Process passed to execute and reports SUCESS on every call, without touching the
 * context or any peripheral.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicDataCapturaAberturaConta {
	
	public static final String SUCESS = "SUCESS";
	public static final String SUCESS_BLANK = "SUCESS_BLANK";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_DATE = "INVALID_DATE";

	public MicDataCapturaAberturaConta() {
		super();
	}

	/**
	 * The declared ExcecaoNaoLocal cannot arise from this body, which only returns a constant.
	 */
	public String execute(Process dados) throws ExcecaoNaoLocal {
		return MicDataCapturaAberturaConta.SUCESS;
	}

}
