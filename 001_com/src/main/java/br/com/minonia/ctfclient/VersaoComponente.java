/*
 * Ties a version, kept in the inherited Versao state, to the component it belongs to, so one value
 * says which component runs which version.
 */
package br.com.minonia.ctfclient;

import com.fensaro.ctfclient.integracao.domain.Componente;
import com.fensaro.ctfclient.integracao.domain.Versao;

/**
 * Versao de um componente especifico
 *
 */
public class VersaoComponente extends Versao {

  /**
   * Shared instances for two components, each built from version text that is handed unchanged to
   * the superclass string constructor.
   */
  public static final VersaoComponente INTEGRADOR_TEF_IP = new VersaoComponente(Componente.INTEGRADOR_TEF_IP, "2.7.0-0");
  public static final VersaoComponente BIB_CTF_CLIENT = new VersaoComponente(Componente.BIB_CTF_CLIENT, "2.11.0-0");
  
  private final Componente componente;
  
  /**
   * Numeric parts go straight to the superclass in the same order.
   */
  public VersaoComponente(Componente componente, Integer major, Integer minor, Integer patch, Integer draft, Long build) {
    super(major, minor, patch, draft, build);
    this.componente = componente;
  }
  
  /**
   * Parsing of the version text is left to the superclass.
   */
  public VersaoComponente(Componente componente, String versao) {
    super(versao);
    this.componente = componente;
  }

  public Componente getComponente() { return componente; }
}
