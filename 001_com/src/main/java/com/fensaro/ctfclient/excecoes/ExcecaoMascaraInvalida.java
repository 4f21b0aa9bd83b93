package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Exception para máscaras inválidas.
 * 
 */
public class ExcecaoMascaraInvalida
extends ExcecaoLocal
{
  /**
   * Versão serial de classe.
   */
  private static final long serialVersionUID = 1L;


  /**
   * Construtor padrão.
   */
  public ExcecaoMascaraInvalida()
  {
    // This is the only constructor, so callers cannot supply a code.
    super("");
  }
}
