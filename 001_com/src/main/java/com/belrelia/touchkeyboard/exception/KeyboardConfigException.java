/*
 * Checked exception for touch keyboard configuration failures, carrying a message and optionally
 * the underlying cause.
 */
package com.belrelia.touchkeyboard.exception;

public class KeyboardConfigException extends Exception {

	private static final long serialVersionUID = 8598950229350534812L;

	public KeyboardConfigException(String msg){
		super(msg);
	}

	/**
	 * Wraps a lower-level failure so its cause and stack trace stay attached.
	 */
	public KeyboardConfigException(String msg, Throwable exception){
		super(msg,exception);
	}
	
}
