package com.fensaro.ctfclient.info.tiposgerais;

import java.io.Serializable;

/**
 * Interface para identificar as classes que persistem no sistema;
 */

public interface Persistente extends Serializable 
{
	/**
	 * An implementer exposes its key both as a Chave and in String form.
	 */
	public Chave getChave();
	public String getChaveString();
}
