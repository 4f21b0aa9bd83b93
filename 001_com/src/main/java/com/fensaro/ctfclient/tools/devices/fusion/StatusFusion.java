package com.fensaro.ctfclient.tools.devices.fusion;

/**
 * Armazena o status de operacao do controlador
 * 
 *
 */
public class StatusFusion{

	/**
	 * Any nonzero result means the payload after the status was not parsed.
	 */
	private int resultado;// 0 - sem erro
	/**
	 * Two-digit controller status, read right after resultado in every response.
	 */
	private int statusFusion;
	
	/**
	 * @return the resultado
	 */
	public int getResultado() {
		return resultado;
	}
	/**
	 * @param resultado the resultado to set
	 */
	public void setResultado(int resultado) {
		this.resultado = resultado;
	}
	/**
	 * @return the statusFusion
	 */
	public int getStatusFusion() {
		return statusFusion;
	}
	/**
	 * @param statusFusion the statusFusion to set
	 */
	public void setStatusFusion(int statusFusion) {
		this.statusFusion = statusFusion;
	}
	
}
