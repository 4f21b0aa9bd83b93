package com.fensaro.ctfclient.excecoes;

/**
 * Classe de Exceção para ser jogada em caso de dado inválido.
 */
public class ExcecaoDadoInvalido
extends ExcecaoApiAc
{

  private static final long serialVersionUID = 1L;

  public ExcecaoDadoInvalido()
  {
    // Default code EX10, giving the message "EX10 - []".
    super("EX10");
  }

  /**
   * Construtor com o código da Exceção
   * @param codigo Código da exceção
   */
  public ExcecaoDadoInvalido(final String codigo)
  {
    super(codigo);
  }

  /**
   * Construtor com código complemento e detalhe
   * @param codigo Código da exceção
   * @param complemento Complemento de causa da exceção
   * @param detalhes Detalhes da exceção
   */
  public ExcecaoDadoInvalido(final String codigo, final String complemento, final String detalhes)
  {
    // The message is formatted as "codigo - complemento [detalhes]".
    super(codigo, complemento, detalhes);
  }
}
