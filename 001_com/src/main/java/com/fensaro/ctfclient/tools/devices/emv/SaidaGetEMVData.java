package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * The Class SaidaGetEMVData.
 */
public class SaidaGetEMVData {

	/** CTFClient logger instance. */
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	
	/** The retorno. */
	private int retorno;
	
	/** The emv data. */
	private String emvData;
	
	/**
	 * Monta o objeto de retorno a partir do buffer de resposta do device em
	 * formato ABECS
	 * @param resp buffer de resposta do device
	 */
	public void setRespostaDLLAbecs(byte[] resp) {

		// A null resp throws NullPointerException inside the try and is only logged. An empty
		// buffer only warns. In both cases emvData keeps its previous value.
		try {
			if (resp.length != 0) {
				logger.debug("Buffer SaidaCheckEvent: " + StringUtil.byteArrayToSpacedHexStr(resp));
				// The PP_EMVDATA value is stored as returned by getValorParam, with no hex
				// conversion. SaidaFinishChipEMV reads the same tag as bytes and converts them to
				// hex.
				String emvDataH = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_EMVDATA, resp);
				
				this.emvData = emvDataH;
			}else{
				logger.warn("Buffer 'SaidaGetEMVData' em branco!");
			}
		} catch (Throwable t) {
			logger.error("Nao foi possivel montar SaidaGetEMVData (ABECS): " + t.getMessage());
		}
	}	
	
	/**
	 * Gets the retorno.
	 *
	 * @return the retorno
	 */
	public int getRetorno() {
		return retorno;
	}

	/**
	 * Sets the retorno.
	 *
	 * @param retorno the new retorno
	 */
	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	/**
	 * Gets the emv data.
	 *
	 * @return the emv data
	 */
	public String getEmvData() {
		return emvData;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		// Only the length of emvData is printed, not its content.
		StringBuilder ret = new StringBuilder();
		ret.append("retorno=").append(retorno);
		if (emvData != null) {
			ret.append(", emvData.length=").append(emvData.length());
		}
		return ret.toString();
	}
}
