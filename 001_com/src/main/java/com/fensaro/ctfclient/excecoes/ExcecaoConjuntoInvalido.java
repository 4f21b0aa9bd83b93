package com.fensaro.ctfclient.excecoes;

/**
 * Indica que o conjunto pedido é inválido.
 * 
 */
public class ExcecaoConjuntoInvalido
extends ExcecaoApiAc
{
  /**
   * Serial da classe.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Construtor.
   */
  public ExcecaoConjuntoInvalido()
  {
    // Default code TG23; the resulting message is "TG23 - []".
    super("TG23");
  }

  /**
   * Construtor.
   * @param codigo Código de erro.
   */
  public ExcecaoConjuntoInvalido(final String codigo)
  {
    super(codigo);
  }

}
