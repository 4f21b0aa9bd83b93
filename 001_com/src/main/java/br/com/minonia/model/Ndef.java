/*
 * Immutable NDEF record made of a header, a record type and a text payload, all set once in the
 * constructor without checks.
 */
package br.com.minonia.model;

import br.com.minonia.model.constants.ndef.NdefHeader;
import br.com.minonia.model.constants.ndef.NdefType;

public class Ndef {

  private final NdefHeader header;
  private final NdefType type;
  /**
   * Kept as a plain string, and nothing here encodes or validates it.
   */
  private final String payload;

  public Ndef(NdefHeader header, NdefType type, String payload) {
    this.header = header;
    this.type = type;
    this.payload = payload;
  }

  public NdefHeader getHeader() {
    return header;
  }

  public NdefType getType() {
    return type;
  }

  public String getPayload() {
    return payload;
  }

}
