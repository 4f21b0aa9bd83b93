/*
 * Holds an enabled flag, a port and terminalPosMovel for this part of the configuration; with no
 * setter called they are false, 0 and null.
 */
package com.fensaro.ctfclient.config;

public class ConfPOSTef {
	private boolean habilitado;
	private int     porta;
	private String  terminalPosMovel;

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}

	public int getPorta() {
		return porta;
	}

	public void setPorta(int porta) {
		this.porta = porta;
	}

	public String getTerminalPosMovel() {
		return terminalPosMovel;
	}

	public void setTerminalPosMovel(String terminalPosMovel) {
		this.terminalPosMovel = terminalPosMovel;
	}
}
