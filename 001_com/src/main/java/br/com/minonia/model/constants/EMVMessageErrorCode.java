/*
 * Attaches two MessageEnum keys to each EMVResponseCode, one read by getMsgDisplay and one by
 * getMsgPinPad. The keys become text through the InternacionalizacaoUtil singleton on every call,
 * so the constants store no text. getEnumByKey maps an int id to the first constant whose response
 * code has that id, falls back to PP_NONRESP, and returns the result as IEMVMessageErrorCode. Many
 * codes share one pair of keys, so different card failures can show identical messages.
 */
package br.com.minonia.model.constants;

import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Arrays;

public enum EMVMessageErrorCode implements IEMVMessageErrorCode {

  /**
   * Fallback of getEnumByKey for unknown ids. It uses the pinpad-error key for both messages.
   */
  PP_NONRESP(EMVResponseCode.PP_NONRESP, MessageEnum.REMCAR_OPER_PINPAD_ERROR,
      MessageEnum.REMCAR_OPER_PINPAD_ERROR),
  /**
   * Success and PP_TABEXP show the same default removal messages.
   */
  PP_OK(EMVResponseCode.PP_OK, MessageEnum.REMCAR_OPER_REMOVE_DEFAULT,
      MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT),
  /**
   * Carries no keys, so both getters, and therefore toString, pass null to getMessage for this
   * constant.
   */
  PP_CONTINUE(EMVResponseCode.PP_CONTINUE, null, null),
  PP_TABEXP(EMVResponseCode.PP_TABEXP, MessageEnum.REMCAR_OPER_REMOVE_DEFAULT,
      MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT),
  /**
   * The two keys differ in kind here: a pinpad-error text for the display and the default removal
   * text for the pinpad. PPEMV_INVALIDINPUT repeats this pair.
   */
  PP_NOAPPLIC(EMVResponseCode.PP_NOAPPLIC, MessageEnum.REMCAR_OPER_PINPAD_ERROR,
      MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT),
  PP_MCDATAERR(EMVResponseCode.PP_MCDATAERR, MessageEnum.REMCAR_OPER_DATAERR,
      MessageEnum.REMCAR_PINPAD_DATAERR),
  PP_NOCARD(EMVResponseCode.PP_NOCARD, MessageEnum.REMCAR_OPER_CARD_REMOVED,
      MessageEnum.REMCAR_PINPAD_CARD_REMOVED),
  PP_SAMERR(EMVResponseCode.PP_SAMERR, MessageEnum.REMCAR_OPER_SAM_ERROR,
      MessageEnum.REMCAR_PINPAD_SAM_ERROR),
  PP_DUMBCARD(EMVResponseCode.PP_DUMBCARD, MessageEnum.REMCAR_OPER_CARD_ERROR,
      MessageEnum.REMCAR_PINPAD_CARD_ERROR),
  PP_ERRCARD(EMVResponseCode.PP_ERRCARD, MessageEnum.REMCAR_OPER_CARD_ERROR,
      MessageEnum.REMCAR_PINPAD_CARD_ERROR),
  /**
   * The invalid-card pair is shared by PP_CARDINV, PP_CARDNAUTH, PP_CARDERRSTRUCT,
   * PP_CARDPROBLEMS, PP_CARDINVDATA, PPC_ERRFALBACK, PP_CTLSSMULTIPLE and most PPEMV_ entries, so
   * these all show the same messages.
   */
  PP_CARDINV(EMVResponseCode.PP_CARDINV, MessageEnum.REMCAR_OPER_INVALID_CARD,
      MessageEnum.REMCAR_PINPAD_INVALID_CARD),
  PP_CARDBLOCKED(EMVResponseCode.PP_CARDBLOCKED, MessageEnum.REMCAR_OPER_CARD_BLOCKED,
      MessageEnum.REMCAR_PINPAD_CARD_BLOCKED),
  PP_CARDNAUTH(EMVResponseCode.PP_CARDNAUTH, MessageEnum.REMCAR_OPER_INVALID_CARD,
      MessageEnum.REMCAR_PINPAD_INVALID_CARD),
  PP_CARDEXPIRED(EMVResponseCode.PP_CARDEXPIRED, MessageEnum.REMCAR_OPER_CARD_EXPIRED,
      MessageEnum.REMCAR_PINPAD_CARD_EXPIRED),
  PP_CARDERRSTRUCT(EMVResponseCode.PP_CARDERRSTRUCT, MessageEnum.REMCAR_OPER_INVALID_CARD,
      MessageEnum.REMCAR_PINPAD_INVALID_CARD),
  PP_CARDINVALIDAT(EMVResponseCode.PP_CARDINVALIDAT, MessageEnum.REMCAR_OPER_INVALIDATED_CARD,
      MessageEnum.REMCAR_PINPAD_INVALIDATED_CARD),
  PP_CARDPROBLEMS(EMVResponseCode.PP_CARDPROBLEMS, MessageEnum.REMCAR_OPER_INVALID_CARD,
      MessageEnum.REMCAR_PINPAD_INVALID_CARD),
  PP_CARDINVDATA(EMVResponseCode.PP_CARDINVDATA, MessageEnum.REMCAR_OPER_INVALID_CARD,
      MessageEnum.REMCAR_PINPAD_INVALID_CARD),
  PP_CARDAPPNAV(EMVResponseCode.PP_CARDAPPNAV, MessageEnum.REMCAR_OPER_INVALID_MODE,
      MessageEnum.REMCAR_PINPAD_INVALID_MODE),
  PP_CARDAPPNAUT(EMVResponseCode.PP_CARDAPPNAUT, MessageEnum.REMCAR_OPER_NAUT_CARD,
      MessageEnum.REMCAR_PINPAD_NAUT_CARD),
  PP_NOBALANCE(EMVResponseCode.PP_NOBALANCE, MessageEnum.REMCAR_OPER_NO_BALANCE,
      MessageEnum.REMCAR_PINPAD_NO_BALANCE),
  PP_LIMITEXC(EMVResponseCode.PP_LIMITEXC, MessageEnum.REMCAR_OPER_LIM_EXCEEDED,
      MessageEnum.REMCAR_PINPAD_LIM_EXCEEDED),
  PPC_ERRFALBACK(EMVResponseCode.PPC_ERRFALBACK, MessageEnum.REMCAR_OPER_INVALID_CARD,
      MessageEnum.REMCAR_PINPAD_INVALID_CARD),
  PPC_CARDBLOCKED(EMVResponseCode.PPC_CARDBLOCKED, MessageEnum.REMCAR_OPER_CARD_BLOCKED,
      MessageEnum.REMCAR_PINPAD_CARD_BLOCKED),
  PP_CTLSSMULTIPLE(EMVResponseCode.PP_CTLSSMULTIPLE, MessageEnum.REMCAR_OPER_INVALID_CARD,
      MessageEnum.REMCAR_PINPAD_INVALID_CARD),
  PP_CTLSSCOMMERR(EMVResponseCode.PP_CTLSSCOMMERR, MessageEnum.REMCAR_OPER_CTLSS_COMM_ERROR,
      MessageEnum.REMCAR_PINPAD_CTLSS_COMM_ERROR),
  PP_CTLSSINVALIDAT(EMVResponseCode.PP_CTLSSINVALIDAT, MessageEnum.REMCAR_OPER_CTLSS_INVALIDAT,
      MessageEnum.REMCAR_PINPAD_CTLSS_INVALIDAT),
  PP_CTLSSPROBLEMS(EMVResponseCode.PP_CTLSSPROBLEMS, MessageEnum.REMCAR_OPER_CTLSS_PROBLEMS,
      MessageEnum.REMCAR_PINPAD_CTLSS_PROBLEMS),
  PP_CTLSSAPPNAV(EMVResponseCode.PP_CTLSSAPPNAV, MessageEnum.REMCAR_OPER_CTLSS_APP_NAV,
      MessageEnum.REMCAR_PINPAD_CTLSS_APP_NAV),
  PP_CTLSSAPPNAUT(EMVResponseCode.PP_CTLSSAPPNAUT, MessageEnum.REMCAR_OPER_CTLSS_APP_N_AUT,
      MessageEnum.REMCAR_PINPAD_CTLSS_APP_N_AUT),
  PP_CTLSEXTCVM(EMVResponseCode.PP_CTLSEXTCVM, MessageEnum.REMCAR_OPER_CTLS_EXT_CVM,
      MessageEnum.REMCAR_PINPAD_CTLS_EXT_CVM),
  PP_CTLSIFCHG(EMVResponseCode.PP_CTLSIFCHG, MessageEnum.REMCAR_OPER_CTLSS,
      MessageEnum.REMCAR_PINPAD_CTLSS),
  /**
   * Pairs REMCAR_OPER_NAUT_CARD, which PP_CARDAPPNAUT also uses, with a different pinpad key,
   * REMCAR_TRANS_NAO_AUT_CARTAO.
   */
  PP_DENIEDBYCARD(EMVResponseCode.PP_DENIEDBYCARD, MessageEnum.REMCAR_OPER_NAUT_CARD,
      MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO),

  /**
   * The PPEMV_ entries come after the PP_ ones. Because getEnumByKey takes the first match, an id
   * shared by two entries' response codes would resolve to the earlier entry.
   */
  PPEMV_INVALIDINPUT(EMVResponseCode.PPEMV_INVALIDINPUT, MessageEnum.REMCAR_OPER_PINPAD_ERROR,
      MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT),
  PPEMV_INVALIDOUTPUT(EMVResponseCode.PPEMV_INVALIDOUTPUT, MessageEnum.REMCAR_OPER_INVALID_CARD,
      MessageEnum.REMCAR_PINPAD_INVALID_CARD),
  PPEMV_INVALIDRESPONSE(EMVResponseCode.PPEMV_INVALIDRESPONSE, MessageEnum.REMCAR_OPER_INVALID_CARD,
      MessageEnum.REMCAR_PINPAD_INVALID_CARD),
  PPEMV_MISSINGBYTES(EMVResponseCode.PPEMV_MISSINGBYTES, MessageEnum.REMCAR_OPER_INVALID_CARD,
      MessageEnum.REMCAR_PINPAD_INVALID_CARD),
  PPEMV_INVALIDOPERATION(EMVResponseCode.PPEMV_INVALIDOPERATION, MessageEnum.REMCAR_OPER_INVALID_CARD,
      MessageEnum.REMCAR_PINPAD_INVALID_CARD),
  PPEMV_CARDNOTIDENTIFIED(EMVResponseCode.PPEMV_CARDNOTIDENTIFIED, MessageEnum.REMCAR_OPER_CART_INVAL,
      MessageEnum.REMCAR_PINPAD_CART_INVAL),
  PPEMV_SMALLBUFFER(EMVResponseCode.PPEMV_SMALLBUFFER, MessageEnum.REMCAR_OPER_INVALID_CARD,
      MessageEnum.REMCAR_PINPAD_INVALID_CARD);

  /**
   * These are keys, not text; the text depends on InternacionalizacaoUtil at the moment a getter
   * runs.
   */
  private final MessageEnum consMsgDisplay;
  private final MessageEnum consMsgPinPad;
  private final EMVResponseCode emvResponseCode;

  EMVMessageErrorCode(EMVResponseCode emvResponseCode, MessageEnum msgDisplay, MessageEnum msgPinPad) {
    this.emvResponseCode = emvResponseCode;
    this.consMsgDisplay = msgDisplay;
    this.consMsgPinPad = msgPinPad;
  }

  /**
   * Compares getId() with == while scanning values() in declaration order. Example: an id that
   * matches no constant's response code returns PP_NONRESP, and PP_NONRESP's own response code id
   * resolves to it as well.
   */
  public static IEMVMessageErrorCode getEnumByKey(int id) {
    return Arrays.stream(EMVMessageErrorCode.values())
        .filter(emvMesageErrorCode -> emvMesageErrorCode.getEmvResponseCode().getId() == id)
        .findFirst().orElse(PP_NONRESP);
  }

  @Override
  public String getMsgDisplay() {
    // Resolved on every call rather than once in the constructor, so each call goes through the
    // singleton lookup.
    return InternacionalizacaoUtil.getInstance().getMessage(this.consMsgDisplay);
  }

  @Override
  public String getMsgPinPad() {
    return InternacionalizacaoUtil.getInstance().getMessage(this.consMsgPinPad);
  }

  @Override
  public EMVResponseCode getEmvResponseCode() {
    return this.emvResponseCode;
  }

  @Override
  public String toString() {
    return new StringBuilder()
        .append("EMVMessageCode{")
        .append("msgDisplay='")
        .append(this.getMsgDisplay())
        .append('\'')
        .append(", msgPinPad='")
        .append(this.getMsgPinPad())
        .append('\'')
        .append(", ")
        .append(emvResponseCode)
        .append('}')
        .toString();
  }
}
