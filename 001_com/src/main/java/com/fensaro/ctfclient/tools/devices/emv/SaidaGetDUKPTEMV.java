package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * The Class SaidaGetDUKPTEMV.
 */
public class SaidaGetDUKPTEMV {

	/** CTFClient logger instance. */
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	
	/** The retorno. */
	private int retorno;

	/** The keySerialNumber DUKPT. */
	private String keySerialNumber;

	/**
	 * Instancia um novo saida get dukpt emv.
	 */
	public SaidaGetDUKPTEMV() {
	}
	
	/**
	 * Instancia um novo saida get dukpt emv.
	 *
	 * @param retorno the retorno
	 * @param keySerialNumber the key serial number
	 */
	public SaidaGetDUKPTEMV(int retorno, String keySerialNumber) {
		this.retorno = retorno;
		this.keySerialNumber = keySerialNumber;		
	}
	
	/**
	 * Instancia um novo saida get dukptemv.
	 *
	 * @param retorno the retorno
	 * @param resposta the resposta
	 */
	public SaidaGetDUKPTEMV(int retorno, char[] resposta) {
		// resposta must not be null, because new String(char[]) throws NullPointerException. The
		// whole reply becomes keySerialNumber.
		this.setRetorno(retorno);
		this.setRespostaDLL(new String(resposta));
		this.keySerialNumber = new String(resposta);
		this.retorno = retorno;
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
	 * Gets the key serial number.
	 *
	 * @return the key serial number
	 */
	public String getKeySerialNumber() {
		return keySerialNumber;
	}

	/**
	 * Sets the respostadll.
	 *
	 * @param resposta the new respostadll
	 */
	public void setRespostaDLL(String resposta)
	{
		this.keySerialNumber = resposta;
	}
	
	/**
	 * Sets the respostadllabecs.
	 *
	 * @param resp the new respostadllabecs
	 */
	public void setRespostaDLLAbecs(byte [] resp) {

		// The buffer needs at least 11 bytes, because bytes 9 and 10 are read. A shorter one
		// throws ArrayIndexOutOfBoundsException, which is caught and logged, leaving
		// keySerialNumber unchanged. A null resp is caught the same way.
		try {
			if (resp.length != 0) {
				logger.debug("Buffer SaidaGetDUKPTEMV: " + StringUtil.byteArrayToSpacedHexStr(resp));
				
				// o identificador do parametro e lido dos bytes 9 e 10 do buffer
				this.keySerialNumber = ProtocoloAbecs.getValorParam(
					new char[] {(char) resp[9], (char) resp[10]}, resp);
				
				// The parameter text is turned back into bytes and stored as hex text.
				this.keySerialNumber= ByteUtil.byteArrayToHex(StringUtil.stringToByteArray(this.keySerialNumber));	
			}else{
				logger.warn("Buffer 'SaidaGetDUKPTEMV' em branco!");
			}
		} catch (Throwable t) {
			logger.error("Nao foi possivel montar SaidaGetDUKPTEMV: " + t.getMessage());
		}
	}	
	
	/**
	 * Converte o trecho de posIni ate tam (indice final) de uma String decimal em int.
	 *
	 * @param array the array
	 * @param posIni the pos ini
	 * @param tam the tam
	 * @return the int
	 */
	public int strResposta2Int(String array, int posIni, int tam) {
		// tam is an end index, not a length. For example, ("01234", 1, 3) parses "12" and returns
		// 12. Non-digit text throws NumberFormatException.
		return Integer.parseInt(array.substring(posIni, tam));
	}

	 
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		// Only retorno is printed, so toString never includes the key serial number.
		return String.format("retorno=%s", retorno);
	}

}
