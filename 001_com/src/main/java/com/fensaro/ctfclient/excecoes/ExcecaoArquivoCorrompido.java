package com.fensaro.ctfclient.excecoes;

/**
 * Exceção para arquivo corrompido.
 *
 *
 * 
 */
public class ExcecaoArquivoCorrompido
extends Exception
{
  /**
   * Extends Exception directly rather than ExcecaoApiAc, so it carries no code, complement or
   * detail and uses identity equality.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Construtor padrão.
   */
  public ExcecaoArquivoCorrompido()
  {
    super();
  }

  /**
   * Mensagem.
   * @param message Mensagem.
   */
  public ExcecaoArquivoCorrompido(final String message)
  {
    super(message);
  }

  /**
   * Causa.
   * @param cause Causa.
   */
  public ExcecaoArquivoCorrompido(final Throwable cause)
  {
    super(cause);
  }

  /**
   * Mensagem.
   * @param message Mensagem.
   * @param cause Causa.
   */
  public ExcecaoArquivoCorrompido(final String message, final Throwable cause)
  {
    super(message, cause);
  }
}
