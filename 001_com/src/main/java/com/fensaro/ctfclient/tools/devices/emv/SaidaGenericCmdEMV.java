package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

/**
 * Holds the raw device reply with no parsing. msgNotify is filled only through its setter.
 */
public class SaidaGenericCmdEMV 
{
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	
	private int retorno;
	
	private String msgNotify;
	
	private String bufferResposta;
	
	public SaidaGenericCmdEMV() {

	}
	
	/**
	 * resposta must not be null, because new String(char[]) throws NullPointerException.
	 */
	public SaidaGenericCmdEMV(int retorno, char[] resposta) 
	{
		this.setRetorno(retorno);
		this.setRespostaDLL(new String(resposta));
	}

	/**
	 * @return the msgNotify
	 */
	public String getMsgNotify() {
		return msgNotify;
	}

	/**
	 * @param msgNotify the msgNotify to set
	 */
	public void setMsgNotify(String msgNotify) {
		this.msgNotify = msgNotify;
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
	 * @return the bufferResposta
	 */
	public String getBufferResposta() {
		return bufferResposta;
	}

	/**
	 * @param bufferResposta the bufferResposta to set
	 */
	public void setBufferResposta(String bufferResposta) {
		this.bufferResposta = bufferResposta;
	}

	/** 
	 * Monta o OBJETO de retorno baseado na String devolvida pelo Device 
	 * @param strResp  
	 */
	public void setRespostaDLL(String strResp) 
	{
		// The reply is stored unchanged, null included.
		this.bufferResposta = strResp;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		String ret = String.format("retorno=%s, " +
				"msgNotify=%s, bufferResposta=%s",
				retorno, msgNotify, bufferResposta);
		return ret;
	}	
}
