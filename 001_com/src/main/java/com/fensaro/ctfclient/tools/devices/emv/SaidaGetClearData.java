package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * The Class SaidaGetClearData
 */
public class SaidaGetClearData {

	/** CTFClient logger instance. */
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	
	/** The retorno. */
	private int retorno;
	
	/** The valor clear data. */
	private String valor;
	
	/**
	 * Monta o objeto de retorno a partir do buffer de resposta do device em
	 * formato ABECS
	 * @param resp buffer de resposta do device
	 */
	public void setRespostaDLLAbecs(byte[] resp) {

		// A null resp throws NullPointerException inside the try and is only logged. An empty
		// buffer only warns. In both cases valor keeps its previous value.
		try {
			if (resp.length != 0) {
				logger.debug("Buffer SaidaGetClearData: "
						+ StringUtil.byteArrayToSpacedHexStr(resp));
				// valor keeps the PP_VALUE text as returned, with no hex conversion. retorno is
				// not set from the buffer.
				this.valor = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_VALUE, resp);
			}else{
				logger.warn("Buffer 'SaidaGetClearData' em branco!");
			}
		} catch (Throwable t) {
			logger.error("Nao foi possivel montar SaidaGetClearData: " + t.getMessage());
		}
	}

	/**
	 * @return the retorno
	 */
	public int getRetorno() {
		return retorno;
	}

	/**
	 * @param retorno the retorno to set
	 */
	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	/**
	 * @return the valor
	 */
	public String getValor() {
		return valor;
	}

}
