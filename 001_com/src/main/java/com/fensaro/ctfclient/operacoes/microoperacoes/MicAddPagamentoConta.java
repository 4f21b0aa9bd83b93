/*
 * Returns SUCESS for any input, without reading or changing the process data.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.Process;

public class MicAddPagamentoConta {

	public final static String SUCESS = "SUCESS";

	public String execute(Process dados) {
		return SUCESS;
	}

}
