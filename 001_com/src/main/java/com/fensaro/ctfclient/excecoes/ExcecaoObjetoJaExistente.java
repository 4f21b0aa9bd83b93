package com.fensaro.ctfclient.excecoes;

/**
 * Classe de Exceção para ser jogada em caso de objeto já existente.
 */
public class ExcecaoObjetoJaExistente
extends ExcecaoApiAc
{

  private static final long serialVersionUID = 1L;

  public ExcecaoObjetoJaExistente()
  {
    // Default code EX06, giving the message "EX06 - []".
    super("EX06");
  }

  /**
   * Construtor com o código da Exceção
   * @param codigo Código da exceção
   */
  public ExcecaoObjetoJaExistente(final String codigo)
  {
    super(codigo);
  }
}
