/*
 * Specializes ExcecaoStringInvalido with default code TRPA02, and the other constructor passes the
 * caller's code through unchanged.
 */
package com.fensaro.ctfclient.excecoes;

public class ExcecaoUsoEmpresaInvalido
extends ExcecaoStringInvalido
{
  private static final long serialVersionUID = 1L;


  public ExcecaoUsoEmpresaInvalido()
  {
    super("TRPA02");
  }

  public ExcecaoUsoEmpresaInvalido(final String codigo)
  {
    super(codigo);
  }
}
