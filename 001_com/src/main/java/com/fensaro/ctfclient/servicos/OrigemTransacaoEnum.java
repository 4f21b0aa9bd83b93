/*
 * Lists the possible transaction origins, each with an integer id, and looks them up by that id.
 * An id with no matching constant yields DEFAULT.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;

import java.util.Arrays;

public enum OrigemTransacaoEnum implements EnumWithValue<Integer> {
  INEXISTENTE(-1), DEFAULT(0), TELEFONE(1), INTERNET(2), POS_TEF(3), MOBILE(4), POS_TEF_TERCEIRO(5), TAP_ON_PHONE(6);

  private final int id;

  OrigemTransacaoEnum(final int id) {
    this.id = id;
  }

  public static OrigemTransacaoEnum getObterEnumPorChave(int id) {
    return OrigemTransacaoEnum.fromValue(String.valueOf(id));
  }

  /**
   * Compares the id's decimal text with the given string, e.g. "3" gives POS_TEF, "-1" gives
   * INEXISTENTE, and "7" or null gives DEFAULT.
   */
  public static OrigemTransacaoEnum fromValue(String id) {
    return Arrays.stream(OrigemTransacaoEnum.values())
            .filter(origemTransacaoEnum -> origemTransacaoEnum.getValue().toString().equals(id))
            .findFirst().orElse(DEFAULT);
  }

  public int getId() {
    return id;
  }

  @Override
  public Integer getValue() {
    return this.id;
  }

  @Override
  public String toString() {
    return "OrigemTransacaoEnum{"
            + "id=" + id
            + '}';
  }
}
