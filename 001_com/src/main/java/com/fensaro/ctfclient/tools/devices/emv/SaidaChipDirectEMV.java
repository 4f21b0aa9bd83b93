/*
 * Carries the return code of a chip-direct pinpad command; setRespostaDLL only writes the raw
 * response to the debug log and keeps none of it.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

public class SaidaChipDirectEMV {

	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	private int retorno;


	public int getRetorno() {
		return retorno;
	}


	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}


	public void setRespostaDLL(String strResp) {
		logger.debug("Buffer SaidaChipDirectEMV: " + strResp);
	}
}
