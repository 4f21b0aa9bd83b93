/*
 * Lists authorizer response codes, each held in a three-character form and a two-character form;
 * the longer form is the shorter one prefixed with 0.
 */
package br.com.minonia.model.constants;

public enum CodigoRespostaAutorizadora {

  TRANSACAO_APROVADA("000", "00"),
  NEGADA_CARTAO("0F5", "F5"),
  DIGITO_VERIFICADOR_INVALIDO("0EB", "EB"),
  TRANSACAO_JA_EFETUADA("0ER", "ER"),
  /**
   * Holds the same codes as NEGADA_CARTAO, so a code alone cannot tell these two apart.
   */
  TRANSACAO_NAO_AUTORIZADA_PELO_CARTAO("0F5", "F5"),
  PENDENTE_DE_CONFIRMACAO("077", "77"),
  CR_CHAVE_AUSENTE("0ZY", "ZY");

  private final String[] codes;

  CodigoRespostaAutorizadora(String... codes) {
    this.codes = codes;
  }

  public String[] getCodes() {
    return codes;
  }
}
