/*
 * Holds one read-write string through getDDD and setDDD, and declares no format rules for it.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDDD {
	public String getDDD();
	public void setDDD(String ddd);
	
}
