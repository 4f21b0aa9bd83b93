/*
 * Describes each kind of data a customer can be asked to type, with an id, a minimum and a maximum
 * length, and the display prompt. getEnumByKey resolves an id and returns IND_NON_EXIST for any
 * unknown or null id.
 */
package br.com.minonia.model.constants;

public enum EMVDadosPin {

  /**
   * Fallback with both lengths set to 0, returned by getEnumByKey when nothing matches.
   */
  IND_NON_EXIST(-1, 0, 0, "IDENTIFICADOR NAO EXISTE"),
  IND_DIGITE_DDD(1, 2, 2, "DIGITE O DDD"),
  IND_REDIGITE_DDD(2, 2, 2, "REDIGITE O DDD"),
  IND_DIGITE_TELEFONE(3, 8, 9, "DIGITE O TELEFONE"),
  IND_REDIGITE_TELEFONE(4, 8, 9, "REDIGITE O TELEFONE"),
  IND_DIGITE_DDD_TELEFONE(5, 10, 11, "DIGITE DDD+TELEFONE"),
  IND_REDIGITE_DDD_TELEFONE(6, 10, 11, "REDIGITE DDD+TELEFONE"),
  IND_DIGITE_CPF(7, 11, 11, "INFORME O CPF"),
  IND_REDIGITE_CPF(8, 11, 11, "REDIGITE O CPF"),
  IND_DIGITE_RG(9, 5, 14, "DIGITE O RG"),
  IND_REDIGITE_RG(10, 5, 14, "REDIGITE O RG"),
  IND_DIGITE_ULT_4_DIG(11, 4, 4, "DIGITE OS 4 ÚLTIMOS DÍGITOS"),
  /**
   * The prompt contains a newline, so its text spans two lines.
   */
  IND_DIGITE_COD_SEG(12, 3, 3, "DIGITE CÓDIGO DE \nSEGURANÇA"),
  ;

  private final Integer id;
  private final int tamMax;
  private final int tamMim;
  private final String msgDisplay;

  /**
   * The minimum comes before the maximum here. IND_DIGITE_TELEFONE(3, 8, 9, ...) allows lengths 8
   * to 9, and IND_DIGITE_RG allows 5 to 14.
   */
  EMVDadosPin(Integer id, int tamMim, int tamMax, String msgDisplay) {
    this.id = id;
    this.tamMim = tamMim;
    this.tamMax = tamMax;
    this.msgDisplay = msgDisplay;
  }

  public static EMVDadosPin getEnumByKey(Integer id) {

    for (EMVDadosPin emvDadosPin : EMVDadosPin.values()) {
      if (emvDadosPin.getId().equals(id)) {
        return emvDadosPin;
      }
    }
    return IND_NON_EXIST;
  }

  public Integer getId() {
    return id;
  }

  public int getTamMax() {
    return tamMax;
  }

  public int getTamMim() {
    return tamMim;
  }

  public String getMsgDisplay() {
    return msgDisplay;
  }

  @Override
  public String toString() {
    return new StringBuilder()
        .append("EMVDadosPin{")
        .append("id=")
        .append(id)
        .append(", tamMax=")
        .append(tamMax)
        .append(", tamMim=")
        .append(tamMim)
        .append(", msgDisplay='")
        .append(msgDisplay)
        .append('\'')
        .append('}')
        .toString();
  }
}
