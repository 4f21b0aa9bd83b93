package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Classe de exceção para quando um dígito for inválido.
 * 
 */
public class ExcecaoDigitoInvalido
extends ExcecaoLocal
{
  /**
   * Serial UID.
   */
  private static final long serialVersionUID = 1L;


  /**
   * Construtor padrão.
   */
  public ExcecaoDigitoInvalido()
  {
    // Default code ID13. The base here is ExcecaoLocal, not ExcecaoApiAc like most exceptions in
    // this package.
    super("ID13");
  }

  /**
   * Construtor com o código da exceção.
   * 
   * @param codigo Código da exceção.
   */
  public ExcecaoDigitoInvalido(final String codigo)
  {
    super(codigo);
  }
}
