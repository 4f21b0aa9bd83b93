package com.fensaro.ctfclient.excecoes;

/**
 * Classe de Exceção para ser jogada em caso de valor inteiro inválido.
 */
public class ExcecaoInteiroInvalido
extends ExcecaoApiAc
{

  private static final long serialVersionUID = 1L;

  public ExcecaoInteiroInvalido()
  {
    // Default code EX04, giving the message "EX04 - []".
    super("EX04");
  }

  /**
   * Construtor com o código da Exceção
   * @param codigo Código da exceção
   */
  public ExcecaoInteiroInvalido(final String codigo)
  {
    super(codigo);
  }
}
