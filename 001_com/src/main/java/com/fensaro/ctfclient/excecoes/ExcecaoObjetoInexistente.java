package com.fensaro.ctfclient.excecoes;

/**
 * Exceção para objeto inexistente.
 */
public class ExcecaoObjetoInexistente
extends ExcecaoApiAc
{

  private static final long serialVersionUID = 1L;

  public ExcecaoObjetoInexistente()
  {
    // Default code EX05, giving the message "EX05 - []".
    super("EX05");
  }

  /**
   * Construtor com o código da Exceção
   * @param codigo Código da exceção
   */
  public ExcecaoObjetoInexistente(final String codigo)
  {
    super(codigo);
  }

  public ExcecaoObjetoInexistente(final String codigo, final String complemento, final String detalhe)
  {
    // The message is formatted as "codigo - complemento [detalhe]".
    super(codigo, complemento, detalhe);
  }
}
