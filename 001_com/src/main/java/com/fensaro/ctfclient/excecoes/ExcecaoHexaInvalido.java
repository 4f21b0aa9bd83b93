package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Exceção de conteúdo Hexadecimal inválido.
 * 
 * 
 */
public class ExcecaoHexaInvalido
extends ExcecaoLocal
{
  /**
   * Serial UID.
   */
  private static final long serialVersionUID = 1L;


  /**
   * Construtor.
   */
  public ExcecaoHexaInvalido()
  {
    // Default code TG28; the base is ExcecaoLocal, not ExcecaoApiAc.
    super("TG28");
  }

  /**
   * Construtor.
   * @param codigo Código.
   */
  public ExcecaoHexaInvalido(final String codigo)
  {
    super(codigo);
  }
}
