package com.fensaro.ctfclient.excecoes;

/**
 * Classe de exceção para quando o CGC (Cadastro Geral de Contribuintes) da Empresa for inválido.
 * 
 */
public class ExcecaoCGCEmpresaInvalido
extends ExcecaoStringInvalido
{
  /**
   * Serial UID.
   */
  private static final long serialVersionUID = 1L;


  /**
   * Construtor padrão.
   */
  public ExcecaoCGCEmpresaInvalido()
  {
    // Default code TRPA12; through ExcecaoApiAc the message becomes "TRPA12 - []".
    super("TRPA12");
  }

  /**
   * Construtor com o código da exceção.
   * 
   * @param codigo Código da exceção.
   */
  public ExcecaoCGCEmpresaInvalido(final String codigo)
  {
    super(codigo);
  }
}
