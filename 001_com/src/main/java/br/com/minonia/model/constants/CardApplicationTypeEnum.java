package br.com.minonia.model.constants;

public enum CardApplicationTypeEnum {

  CREDIT("01", "Crédito"),
  DEBIT_OR_VOUCHER("02", "Débito"),
  COIN_ACCEPTOR_OR_CDC("03", "Moedeiro"),
  PRIVATE_LABEL("05", "Desconhecido"),
  PURCHASE_AND_WITHDRAWAL("06", "Desconhecido");

  private String code;
  private String description;

  CardApplicationTypeEnum(String code, String description) {
    this.code = code;
    this.description = description;
  }

  /**
   * Returns null, not a default, when code is null, empty or unmatched. The match is exact, so "1"
   * does not find "01".
   */
  public static CardApplicationTypeEnum getEnumByCode(String code) {
    CardApplicationTypeEnum retorno = null;

    if (null != code && !code.isEmpty()) {
      for (CardApplicationTypeEnum x : CardApplicationTypeEnum.values()) {
        if (x.getCode().equals(code)) {
          retorno = x;
          break;
        }
      }
    }

    return retorno;
  }

  public String getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Key of the application in the 1F cache when no product code is given: the constant's name,
   * which never looks like a numeric product code.
   */
  public String getAlias() {
    return name();
  }
}
