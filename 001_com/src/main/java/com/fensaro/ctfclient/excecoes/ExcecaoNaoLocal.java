package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Encapsula uma exceção que não é local, guardando o erro original que lhe deu origem.
 * 
 */
public class ExcecaoNaoLocal
extends ExcecaoApiAc
{
  /**
   * Version Id da classe.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constrói uma exceção não-local a partir de uma exceção local.
   * 
   * @param original A exceção local original.
   */
  public ExcecaoNaoLocal(final ExcecaoLocal original)
  {
    // Only the original's code is kept; the original object is not stored, so getExcecao() returns
    // null.
    super(original.getCodigo());
    // Every constructor captures the stack lines at creation, so getInformacoesDetalhe() reflects
    // where this wrapper was built.
    getInformacoesDetalhe();
  }

  /**
   * Constrói uma exceção não-local a partir de um throwable.
   * 
   * @param t O objeto de Throwable propriamente dito.
   * @param codigoInterno O código interno.
   */
  public ExcecaoNaoLocal(final Throwable t, final String codigoInterno)
  {
    // The complement is empty, so the message has two spaces before the bracket.
    super(t, codigoInterno, "");
    getInformacoesDetalhe();
  }

  /**
   * Constrói uma exceção não-local a partir de um throwable.
   * 
   * @param t O objeto Throwable propriamente dito.
   * @param errorCode O código do erro.
   * @param complement O complemento.
   */
  public ExcecaoNaoLocal(final Throwable t, final String errorCode, final String complement)
  {
    super(t, errorCode, complement);
    getInformacoesDetalhe();
  }

  /**
   * Constrói a exceção com uma exceção original, os detalhes e complemento.
   * 
   * @param original A exceção original.
   * @param codigoInterno O código interno.
   * @param complemento O complemento.
   * @param detalhe A string com os detalhes.
   */
  public ExcecaoNaoLocal(final ExcecaoLocal original, final String codigoInterno, final String complemento, final String detalhe)
  {
    // The original is kept as the wrapped throwable and is printed after this trace.
    super(original, codigoInterno, complemento, detalhe);
    getInformacoesDetalhe();
  }

  /**
   * Constrói a exceção com o código, o complemento e os detalhes.
   * 
   * @param codigoInterno O código interno.
   * @param complemento O complemento.
   * @param detalhes O detalhe.
   */
  public ExcecaoNaoLocal(final String codigoInterno, final String complemento, final String detalhes)
  {
    super(codigoInterno, complemento, detalhes);
    getInformacoesDetalhe();
  }

  @Override
  public void printStackTrace()
  {
    if ((getDetalhe() != null) && (!getDetalhe().equals("")))
    {
      System.err.print(getDetalhe());
    }
    
    if ((getComplemento() != null) && (!getComplemento().equals("")))
    {
      System.err.print(":" + getComplemento());
    }
    System.err.println();
    
    super.printStackTrace(System.err);
    
    if (getExcecao() != null)
    {
      getExcecao().printStackTrace();
    }
  }
  
  /**
   * Prints the detail, then ":" plus the complement, then a newline, e.g. "x:y". It prints a blank
   * line when both are empty, then this trace, then the wrapped throwable's trace.
   */
  @Override
  public void printStackTrace(final PrintStream s)
  {
    if ((getDetalhe() != null) && (!getDetalhe().equals("")))
    {
      s.print(getDetalhe());
    }
    
    if ((getComplemento() != null) && (!getComplemento().equals("")))
    {
      s.print(":" + getComplemento());
    }
    s.println();
    super.printStackTrace(s);
    
    if (getExcecao() != null)
    {
      getExcecao().printStackTrace(s);
    }
  }
  
  /**
   * Same output order as the PrintStream version.
   */
  @Override
  public void printStackTrace(final PrintWriter s)
  {
    if ((getDetalhe() != null) && (!getDetalhe().equals("")))
    {
      s.print(getDetalhe());
    }
    
    if ((getComplemento() != null) && (!getComplemento().equals("")))
    {
      s.print(":" + getComplemento());
    }
    s.println();
    
    super.printStackTrace(s);
    
    if (getExcecao() != null)
    {
      getExcecao().printStackTrace(s);
    }
  }
}
