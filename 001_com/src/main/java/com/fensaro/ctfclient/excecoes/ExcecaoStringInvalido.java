/*
 * Invalid-string exception on ExcecaoApiAc with default code EX02. The three-argument form formats
 * code, complemento and detalhe into the message.
 */
package com.fensaro.ctfclient.excecoes;

public class ExcecaoStringInvalido
extends ExcecaoApiAc
{

  private static final long serialVersionUID = 1L;

  public ExcecaoStringInvalido()
  {
    super("EX02");
  }

  public ExcecaoStringInvalido(final String codigo)
  {
    super(codigo);
  }

  public ExcecaoStringInvalido(final String codigo, final String complemento, final String detalhe)
  {
    super(codigo, complemento, detalhe);
  }
}
