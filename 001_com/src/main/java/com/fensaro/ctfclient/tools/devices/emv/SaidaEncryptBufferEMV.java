package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * The Class SaidaEncryptBufferEMV.
 */
public class SaidaEncryptBufferEMV {

	/** CTFClient logger instance. */
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	
	/** The retorno. */
	private int retorno;

	/** The dados criptografados. */
	private String dadosCriptografados;
	
	/**
	 * Instancia um novo saida encrypt buffer emv.
	 *
	 * @param retorno the retorno
	 * @param dadosCriptografados the dados criptografados
	 */
	public SaidaEncryptBufferEMV(int retorno, String dadosCriptografados) {
		this.retorno = retorno;
		this.dadosCriptografados = dadosCriptografados;
	}
	
	/**
	 * Instancia um novo saida encrypt buffer emv.
	 *
	 * @param retorno the retorno
	 * @param resposta the resposta
	 */
	public SaidaEncryptBufferEMV(int retorno, char[] resposta) {
		this.setRespostaDLL(new String(resposta));
		this.setRetorno(retorno);
	}

	/**
	 * Instancia um novo saida encrypt buffer emv.
	 */
	public SaidaEncryptBufferEMV() {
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
	 * Gets the dados criptografados.
	 *
	 * @return the dados criptografados
	 */
	public String getDadosCriptografados() {
		return dadosCriptografados;
	}

	/**
	 * Sets the dados criptografados.
	 *
	 * @param valor the new dados criptografados
	 */
	public void setDadosCriptografados(String valor) {
		dadosCriptografados = valor;
	}
	
	/** The key serial number. */
	private String keySerialNumber;
	
	/** 
	 * Get the key serial number
	 * @return
	 */
	public String getKeySerialNumber() {
		return keySerialNumber;
	}

	/** 
	 * Monta o OBJETO de retorno baseado na String devolvida pelo Device
	 * @param resposta  
	 */
	public void setRespostaDLL(String resposta) {
		this.dadosCriptografados = resposta;
	}
	
	/**
	 * Sets the respostadll abecs.
	 *
	 * @param resp
	 * 		<em>byte[] resp</em> resposta do dispositivo
	 */
	public void setRespostaDLLAbecs(byte [] resp) {
		// resp must not be null: this check sits outside the try, so a null buffer throws
		// NullPointerException to the caller. An empty buffer only logs a warning and leaves both
		// fields unchanged.
		if (resp.length == 0) {
			logger.warn("Buffer 'SaidaEncryptBufferEMV' em branco!");
			return;
		}

		// Any failure is logged and swallowed. Fields assigned before the failure keep their new
		// values, so dadosCriptografados can be updated while keySerialNumber keeps its old one.
		try {
			String dataOut = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DATAOUT, resp);
			// The PP_DATAOUT value is turned back into bytes and stored as hex text.
			this.dadosCriptografados = ByteUtil.byteArrayToHex(StringUtil.stringToByteArray(dataOut));
			this.keySerialNumber = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_KSN, resp);
			// When no PP_KSN parameter is returned, keySerialNumber stays null and the hex
			// conversion is skipped.
			if (this.keySerialNumber != null) {
				this.keySerialNumber = StringUtil.byteArrayToHexString(StringUtil.stringToByteArray(this.keySerialNumber));
			}
		} catch (Throwable t) {
			logger.error("Nao foi possivel montar SaidaEncryptBufferEMV: " + t.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		// Only lengths are printed, so toString never puts the encrypted data or the KSN into
		// logs.
		StringBuilder result = new StringBuilder();
		if (this.dadosCriptografados != null) {
			result.append("dadosCriptografados.length=").append(this.dadosCriptografados.length());
		}
		if (this.keySerialNumber != null) {
			result.append(" keySerialNumber.length=").append(this.keySerialNumber.length());
		}
		return result.toString();
	}	
}
