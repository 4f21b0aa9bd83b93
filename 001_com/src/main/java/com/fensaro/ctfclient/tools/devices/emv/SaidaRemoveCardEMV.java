/*
 * Carries the return code and notification text of a remove-card operation. setRespostaDLL stores
 * the response string unchanged as msgNotify, and the char-array constructor converts its buffer
 * through setMsgNotify.
 */
package com.fensaro.ctfclient.tools.devices.emv;

public class SaidaRemoveCardEMV {

	private int retorno;
	private String msgNotify;

	public SaidaRemoveCardEMV(int retorno, String msgNotify) {
		this.retorno = retorno;
		this.msgNotify = msgNotify;
	}

	public SaidaRemoveCardEMV() {
	}

	public SaidaRemoveCardEMV(int retorno, char[] msgNotify) {
		this.setRetorno(retorno);
		this.setMsgNotify(msgNotify);
	}

	public String getMsgNotify() {
		return this.msgNotify;
	}

	/**
	 * new String on a null array throws NullPointerException, so the char-array constructor needs
	 * a non-null buffer.
	 */
	public void setMsgNotify(char[] msgNotify) {
		this.msgNotify = new String(msgNotify);
	}

	public int getRetorno() {
		return this.retorno;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}

	@Override
	public String toString() {
		return String.format("retorno=%s, msgNotify=%s", this.retorno, this.msgNotify);
	}

	public void setRespostaDLL(String respostaDLL) {
		this.msgNotify = respostaDLL;
	}
}
