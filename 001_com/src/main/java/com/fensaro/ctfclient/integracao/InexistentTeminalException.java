/*
 * Checked exception outside the IntegracaoException hierarchy, offering four constructors: no
 * arguments, message, cause, or message with cause.
 */
package com.fensaro.ctfclient.integracao;

public class InexistentTeminalException extends Exception {
   private static final long serialVersionUID = 1L;

   public InexistentTeminalException() {
   }

   public InexistentTeminalException(String message) {
		super(message);
	}
	
	public InexistentTeminalException(Throwable cause) {
		super(cause);		
	}
	
	public InexistentTeminalException(String message, Throwable cause) {
		super(message, cause);
	}
}
