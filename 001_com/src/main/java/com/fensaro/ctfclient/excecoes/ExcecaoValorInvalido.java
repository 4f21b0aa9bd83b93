package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Valor inválido.
 * 
 * 
 */
public class ExcecaoValorInvalido
extends ExcecaoLocal
{
  /**
   * Serial do UID.
   */
  private static final long serialVersionUID = 1L;


  /**
   * Construtor.
   */
  public ExcecaoValorInvalido()
  {
    // Default code TG37; the base is ExcecaoLocal, not ExcecaoApiAc.
    super("TG37");
  }

  /**
   * Construtor.
   * @param codigo Valor do código.
   */
  public ExcecaoValorInvalido(final String codigo)
  {
    super(codigo);
  }
}
