/*
 * Maps each numeric response id to a fixed code string, a Portuguese description and a MessageEnum
 * key, and resolves incoming ids back to constants. getEnumByKey is the only lookup. It scans the
 * constants in declaration order and falls back to TEF_DEFAULT, so callers always get a non-null
 * constant.
 */
package br.com.minonia.model.constants;

import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Arrays;
import java.util.Optional;

public enum ApiWebCtfResponse {

  /**
   * Fallback for any id that getEnumByKey cannot match, and also the constant for id -1 itself.
   * The ids have gaps: 14, 19 and 21 to 24 have no constant and resolve here.
   */
  TEF_DEFAULT(-1, "TEF_DEFAULT", "Erro nao tratado", MessageEnum.APIWEBCT_RESP_TEF_DEFAULT),
  TEF_OK(0, "TEF_OK", "Execução bem sucedida (C/I)", MessageEnum.APIWEBCT_RESP_TEF_OK),
  TMOUT(1, "TMOUT", "Time-out (C/I) ", MessageEnum.APIWEBCT_RESP_TMOUT),
  TEF_N_INIC(2, "TEF_N_INIC", "TEF não inicializado (C/I)",
      MessageEnum.APIWEBCT_RESP_TEF_N_INIC),
  TEF_EXCD_LIMITE(3, "TEF_EXCD_LIMITE", "TRANSACAO EXCEDE LIMITE",
      MessageEnum.APIWEBCT_RESP_TEF_EXCD_LIMITE),
  ERRO_PARAM(4, "ERRO_PARAM", "Erro nos parametros (C/I)",
      MessageEnum.APIWEBCT_RESP_ERRO_PARAM),
  NAO_AUT(5, "NAO_AUT", "Erro, transação nao autorizada",
      MessageEnum.APIWEBCT_RESP_NAO_AUT),
  TEF_ABORT(6, "TEF_ABORT", "Tarefa abandonada (C)",
      MessageEnum.APIWEBCT_RESP_TEF_ABORT),
  ERRO_PER(7, "ERRO_PER", "Erro nos periféricos",
      MessageEnum.APIWEBCT_RESP_ERRO_PER),
  ERRO_PRT(8, "ERRO_PRT", "Erro na impressora fiscal (C)",
      MessageEnum.APIWEBCT_RESP_ERRO_PRT),
  OFF_LINE(9, "OFF_LINE", "Autorizadora off-line (C/I)",
      MessageEnum.APIWEBCT_RESP_OFF_LINE),
  ERRO_COMUNIC(10, "ERRO_COMUNIC", "Erro de comunicação (C/I)",
      MessageEnum.APIWEBCT_RESP_ERRO_COMUNIC),
  ERRO_CTF(11, "ERRO_CTF", "Erro no CTF (C/I)",
      MessageEnum.APIWEBCT_RESP_ERRO_CTF),
  ERRO_INTERTEF(12, "ERRO_INTERTEF", "Erro na camada de INTERTEF",
      MessageEnum.APIWEBCT_RESP_ERRO_INTERTEF),
  BIT_MORE(13, "BIT_MORE", "Existe transação a confirmar",
      MessageEnum.APIWEBCT_RESP_BIT_MORE),
  ERRO_FORMAT(15, "ERRO_FORMAT", "Erro de formatação comprovante",
      MessageEnum.APIWEBCT_RESP_ERRO_FORMAT),
  ERRO_CRIPT(16, "ERRO_CRIPT", "Erro de criptografia mensagem",
      MessageEnum.APIWEBCT_RESP_ERRO_CRIPT),
  ERRO_MSG(17, "ERRO_MSG", "Erro de formatação da mensagem",
      MessageEnum.APIWEBCT_RESP_ERRO_MSG),
  ERRO_RECONF(18, "ERRO_RECONF", "Erro de integração: confirmação inválida",
      MessageEnum.APIWEBCT_RESP_ERRO_RECONF),
  ERRO_DADOSINV(20, "ERRO_DADOSINV", "Dados inválidos da integração",
      MessageEnum.APIWEBCT_RESP_ERRO_DADOSINV),
  ERRO_CLIENT(25, "ERRO_CLIENT", "Erro na camada Client",
      MessageEnum.APIWEBCT_RESP_ERRO_CLIENT),
  ERRO_CLIENTPIN(26, "ERRO_CLIENTPIN", "Erro na camada Client - Pinpad",
      MessageEnum.APIWEBCT_RESP_ERRO_CLIENTPIN),
  ERRO_INTEGRA(27, "ERRO_INTEGRA", "Erro na camada INTEGRA.LIB",
      MessageEnum.APIWEBCT_RESP_ERRO_INTEGRA),
  ERRO_CACHE_1F(28, "ERRO_CACHE_1F", "Erro no roteamento da chace 1F",
      MessageEnum.APIWEBCT_RESP_ERRO_CACHE_1F);

  /**
   * Compared with equals in getEnumByKey. A null argument matches no constant, because
   * equals(null) is false, so it resolves to TEF_DEFAULT.
   */
  private final Integer id;
  /**
   * In every entry the code repeats the constant's own name.
   */
  private final String code;
  private final String description;
  /**
   * Handed back to callers through getConsMessage; the enum never turns it into text, unlike
   * description, which is a fixed string.
   */
  private final MessageEnum consMessage;

  ApiWebCtfResponse(Integer id, String code, String description, MessageEnum mensagem) {
    this.id = id;
    this.code = code;
    this.description = description;
    this.consMessage = mensagem;
  }

  /**
   * Example: getEnumByKey(9) returns OFF_LINE, while getEnumByKey(14) and getEnumByKey(null) both
   * return TEF_DEFAULT. Each call streams over values(), which builds a fresh array, so the cost
   * grows with the number of constants.
   */
  public static ApiWebCtfResponse getEnumByKey(Integer id) {
    Optional<ApiWebCtfResponse> opAwtResponseCode = Arrays.stream(ApiWebCtfResponse.values())
        .filter(v -> v.getId().equals(id)).findFirst();
    return opAwtResponseCode.orElse(TEF_DEFAULT);
  }

  public Integer getId() {
    return id;
  }

  public String getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  public MessageEnum getConsMessage() {
    return consMessage;
  }

  @Override
  public String toString() {
    return new StringBuilder()
        .append("ResponseCode{")
        .append("id=")
        .append(id)
        .append(", code='")
        .append(code)
        .append('\'')
        .append('}')
        .toString();
  }
}
