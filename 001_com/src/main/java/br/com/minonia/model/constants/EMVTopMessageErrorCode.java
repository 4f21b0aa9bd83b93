/*
 * Replaces the operator-display and pinpad texts for five contactless result codes on the
 * tap-on-phone path, each tying an EMVResponseCode to a pair of message keys. getEnumByKey
 * searches this small table by numeric id and hands any miss to EMVMessageErrorCode.getEnumByKey,
 * so a caller gets an entry from one table or the other. Message text is looked up through
 * InternacionalizacaoUtil on every getter call, so it follows whatever that utility resolves at
 * that moment.
 */
package br.com.minonia.model.constants;

import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Arrays;

public enum EMVTopMessageErrorCode implements IEMVMessageErrorCode {

    PP_CTLSSINVALIDAT(
            EMVResponseCode.PP_CTLSSINVALIDAT,
            MessageEnum.REMCAR_OPER_CTLSS_INVALIDAT_TOP,
            MessageEnum.REMCAR_PINPAD_CTLSS_INVALIDAT_TOP
    ),

    PP_CTLSSPROBLEMS(
            EMVResponseCode.PP_CTLSSPROBLEMS,
            MessageEnum.REMCAR_OPER_CTLSS_PROBLEMS_TOP,
            MessageEnum.REMCAR_PINPAD_CTLSS_PROBLEMS_TOP
    ),

    PP_CTLSSAPPNAV(
            EMVResponseCode.PP_CTLSSAPPNAV,
            MessageEnum.REMCAR_OPER_CTLSS_APP_NAV_TOP,
            MessageEnum.REMCAR_PINPAD_CTLSS_APP_NAV_TOP
    ),

    PP_CTLSSAPPNAUT(
            EMVResponseCode.PP_CTLSSAPPNAUT,
            MessageEnum.REMCAR_OPER_CTLSS_APP_N_AUT_TOP,
            MessageEnum.REMCAR_PINPAD_CTLSS_APP_N_AUT_TOP
    ),

    PP_CTLSIFCHG(
            EMVResponseCode.PP_CTLSIFCHG,
            MessageEnum.REMCAR_OPER_CTLSS_TOP,
            MessageEnum.REMCAR_PINPAD_CTLSS_TOP
    );

    private final MessageEnum consMsgDisplay;
    private final MessageEnum consMsgPinPad;
    private final EMVResponseCode emvResponseCode;

    EMVTopMessageErrorCode(EMVResponseCode emvResponseCode, MessageEnum consMsgDisplay, MessageEnum consMsgPinPad) {
        this.emvResponseCode = emvResponseCode;
        this.consMsgDisplay = consMsgDisplay;
        this.consMsgPinPad = consMsgPinPad;
    }

    /**
     * Compares the unboxed id of each linked EMVResponseCode with the argument; for example 84
     * returns PP_CTLSSAPPNAV from this table, while 31 finds nothing here and is resolved by
     * EMVMessageErrorCode instead.
     */
    public static IEMVMessageErrorCode getEnumByKey(int id) {

        IEMVMessageErrorCode emvMesageErrorCodeFound = Arrays.stream(EMVTopMessageErrorCode.values())
                .filter(emvMesageErrorCode -> emvMesageErrorCode.getEmvResponseCode().getId() == id)
                .findFirst()
                .orElse(null);

        if (emvMesageErrorCodeFound == null) {
            return EMVMessageErrorCode.getEnumByKey(id);
        }

        return emvMesageErrorCodeFound;
    }

    @Override
    public String getMsgDisplay() {

        return InternacionalizacaoUtil.getInstance().getMessage(consMsgDisplay);
    }

    @Override
    public String getMsgPinPad() {

        return InternacionalizacaoUtil.getInstance().getMessage(consMsgPinPad);
    }

    @Override
    public EMVResponseCode getEmvResponseCode() {
        return emvResponseCode;
    }

    /**
     * Calls both message getters, so building this string performs two translation lookups.
     */
    @Override
    public String toString() {
        return "EMVTopMessageErrorCode{" +
                "msgDisplay='" + this.getMsgDisplay() + '\'' +
                ", msgPinPad='" + this.getMsgPinPad() + '\'' +
                ", " + emvResponseCode +
                '}';
    }

}
