package com.fensaro.ctfclient.tools.devices.emv;

/**
 * Classe para armazenar o retorno da leitura do timestamp
 *
 */
public class SaidaGetTimeStampEMV {

	/**
	 * Codigo de retorno emitido pela DLL.
	 */
	private int retorno;

	/**
	 * Timestamp retornado pela DLL.
	 */
	private String timeStamp;

	public SaidaGetTimeStampEMV(int retorno, String timeStamp) {
		super();
		this.retorno = retorno;
		this.timeStamp = timeStamp;
	}

	/**
	 * The whole array is kept as the timestamp, without trimming. The return code is set after it,
	 * so parsing never changes it.
	 */
	public SaidaGetTimeStampEMV(int retorno, char[] resposta) {
		this.setRespostaDLL(new String(resposta));
		this.setRetorno(retorno);
	}

	public SaidaGetTimeStampEMV() {
	}

	public int getRetorno() {
		return retorno;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setRespostaDLL(String resposta) {
		this.timeStamp = resposta;
	}

	@Override
	public String toString() {
		return String.format("retorno=%s, timestamp=%s", retorno, timeStamp);
	}

}
