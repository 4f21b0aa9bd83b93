package com.fensaro.ctfclient.excecoes;

public class ExcecaoProcessManager
extends ExcecaoApiAc
{
  private static final long serialVersionUID = 1L;

  public ExcecaoProcessManager()
  {
    // Delegates to the no-argument base constructor, so the message is "EX01 - []".
    super();
  }

  /**
   * Construtor com o código da exceção.
   * 
   * @param codigo Código da exceção.
   */
  public ExcecaoProcessManager(final String codigo)
  {
    super(codigo);
  }

  /**
   * Construtor com o código da exceção, complemento e detalhes sobre a mesma.
   * 
   * @param codigo Código da exceção.
   * @param compl  Complemento da exceção.
   * @param det    Detalhes sobre a exceção.
   */
  public ExcecaoProcessManager(final String codigo, final String compl, final String det)
  {
    super(codigo, compl, det);
  }

  /**
   * Construtor com o código da exceção, complemento, detalhes sobre a mesma e a exceção que originou este erro.
   * 
   * @param codigo Código da exceção.
   * @param compl  Complemento da exceção.
   * @param det    Detalhes sobre a exceção.
   * @param excecao Exceção que originou este erro.
   */
  public ExcecaoProcessManager(final String codigo, final String compl, final String det, final Throwable excecao)
  {
    // The message is the bare code; complement, detail and cause are held separately, so equality
    // depends on the code alone.
    super(codigo, compl, det, excecao);
  }
}
