package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Indica quando a máscara não foi aplicada no campo.
 * 
 */
public class ExcecaoMascaraNaoAplicavel
extends ExcecaoLocal
{
  /**
   * Versão serial da classe.
   */
  private static final long serialVersionUID = 1L;


  /**
   * Construtor padrão.
   */
  public ExcecaoMascaraNaoAplicavel()
  {
    // The only constructor; no code can be supplied by callers.
    super("");
  }

}
