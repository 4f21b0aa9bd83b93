/*
 * Lists data transmission links, each mapped to a one-letter code that getValue returns.
 */
package br.com.minonia.model;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;

public enum TransmissaoDados implements EnumWithValue<String> {

  ETHERNET("E"),
  GPRS("G"),
  WIFI("W");

  private final String id;
  TransmissaoDados(String id) {
    this.id = id;
  }

  private String getId() {
    return id;
  }

  @Override
  public String getValue() {
    return id;
  }

  /**
   * Returns false for every constant, so no link acts as a default.
   */
  @Override
  public boolean hasValueDefault() {
    return false;
  }
}
