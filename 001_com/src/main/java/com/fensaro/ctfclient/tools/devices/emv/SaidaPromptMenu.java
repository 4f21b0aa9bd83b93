/*
 * Reads the index chosen in a prompt menu from an ABECS response. setRespostaDLLAbecs looks up the
 * PP_VALUE parameter through ProtocoloAbecs and stores it as indice, while the caller sets retorno
 * separately through setRetorno.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class SaidaPromptMenu {

	private MinoniaLogger logger;

	private int retorno;
	private int indice;

	public SaidaPromptMenu() {
		logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	}

	public void setRespostaDLLAbecs(byte[] resp) {
		try {
			// An empty buffer only logs a warning and leaves indice at its prior value. A null
			// buffer throws NullPointerException here, and the outer catch logs it.
			if (resp.length != 0) {
				logger.debug("Buffer SaidaPromptMenu: " + StringUtil.byteArrayToSpacedHexStr(resp));

				String strTemp = null;
				// A missing parameter and a value that is not a whole number both set indice to 0.
				strTemp = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_VALUE, resp);

				if (strTemp != null) {
					try {
						indice = Integer.parseInt(strTemp);
					} catch (Exception e) {
						indice = 0;
					}
				} else
					indice = 0;
			} else
				logger.warn("Buffer 'SaidaPromptMenu' em branco!");
		} catch (Throwable t) {
			logger.error("Nao foi possivel montar SaidaPromptMenu: " + t.getMessage());
		}
	}

	public int getRetorno() {
		return retorno;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	public int getIndice() {
		return indice;
	}

	@Override
	public String toString() {
		return String.format("retorno=%s, indice=%s", this.retorno, this.indice);
	}

}
