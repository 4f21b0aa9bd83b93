/*
 * Common view of EMV result-message mappings; getEnumByKey picks the tap-on-phone table for
 * TAP_ON_PHONE and the general table for any other integration type, null included.
 */
package br.com.minonia.model.constants;

import com.fensaro.ctfclient.servicos.TipoIntegracaoEnum;

public interface IEMVMessageErrorCode {

    String getMsgDisplay();
    String getMsgPinPad();
    EMVResponseCode getEmvResponseCode();


    static IEMVMessageErrorCode getEnumByKey(int id, TipoIntegracaoEnum tipoIntegracaoEnum) {
        if (TipoIntegracaoEnum.TAP_ON_PHONE.equals(tipoIntegracaoEnum)) {
            return EMVTopMessageErrorCode.getEnumByKey(id);
        }

        return EMVMessageErrorCode.getEnumByKey(id);
    }
}
