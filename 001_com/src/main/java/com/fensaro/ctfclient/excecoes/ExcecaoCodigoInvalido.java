/*
 * Invalid-code exception: the no-argument form uses code TRVE09, and the other passes the caller's
 * code to ExcecaoStringInvalido.
 */
package com.fensaro.ctfclient.excecoes;

public class ExcecaoCodigoInvalido
extends ExcecaoStringInvalido
{
  private static final long serialVersionUID = 1L;

  public ExcecaoCodigoInvalido()
  {
    super("TRVE09");
  }

  public ExcecaoCodigoInvalido(final String codigo)
  {
    super(codigo);
  }
}
