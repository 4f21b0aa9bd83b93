/*
 * Exception identified by a string code, optionally wrapping the Throwable that caused it; both
 * constructors pass their arguments straight to ExcecaoLocal.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

public class ExcecaoPortaSerial extends ExcecaoLocal
{

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for ExcecaoPortaSerial.
	 */
	public ExcecaoPortaSerial(String excId)
	{
		super(excId);
	}

	public ExcecaoPortaSerial(String excId, Throwable originalExcecao)
	{
		super(excId, originalExcecao);
	}
}
