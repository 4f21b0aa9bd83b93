package com.fensaro.ctfclient.integracao;

public class GeneralConfigException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor without a cause
	 * 
	 * @param what
	 *            Message
	 */
	public GeneralConfigException(String what) {
		super(what);
	}

	/**
	 * Constructor
	 * 
	 * @param what
	 *            Message
	 * @param t
	 *            Cause (exception)
	 */
	public GeneralConfigException(String what, Throwable t) {
		super(what, t);
	}

}
