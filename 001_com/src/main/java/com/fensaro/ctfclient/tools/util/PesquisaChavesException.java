/*
 * Checked exception with an optional message and cause; each constructor forwards its arguments
 * unchanged to Exception, so callers must catch or declare it.
 */
package com.fensaro.ctfclient.tools.util;

public class PesquisaChavesException extends java.lang.Exception {
   private static final long serialVersionUID = 1L;
   public PesquisaChavesException() {
      super();
   }
   public PesquisaChavesException(String message) {
      super(message);
   }
   public PesquisaChavesException(Throwable cause) {
      super(cause);
   }
   public PesquisaChavesException(String message, Throwable cause) {
      super(message, cause);
   }

}
