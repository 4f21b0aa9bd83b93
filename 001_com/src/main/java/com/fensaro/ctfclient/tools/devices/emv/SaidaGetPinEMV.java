/*
 * Holds the result of a PIN-capture call: a return code, an encrypted PIN, a key serial number and
 * a notify message. The char-array constructor turns the raw response into strings and splits it
 * with setRespostaDLL. The first 16 characters become the PIN and the rest the KSN. A failed split
 * is only logged, so the fields keep their earlier values.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;

public class SaidaGetPinEMV {

    /**
     * Messages are logged under the Periferico logger name, not this class.
     */
    private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

    private String pinCriptografado;
    private String keySerialNumber;
    private String msgNotify;

    /**
     * Codigo de retorno emitido pela DLL.
     */
    private int retorno;

    public SaidaGetPinEMV() {
    }

    public SaidaGetPinEMV(int retorno, String pinCriptografado, String keySerialNumber) {
        this.retorno = retorno;
        this.pinCriptografado = pinCriptografado;
        this.keySerialNumber = keySerialNumber;
    }

    /**
     * Sets retorno first and msgNotify last, even if the split in setRespostaDLL fails.
     */
    public SaidaGetPinEMV(int retorno, char[] resposta, char[] msgNotify) {
        this.setRetorno(retorno);
        setRespostaDLL(new String(resposta));
        setMsgNotify(new String(msgNotify));
    }

    public String getPinCriptografado() {
        return pinCriptografado;
    }

    public String getMsgNotify() {
        return msgNotify;
    }

    public void setMsgNotify(String msgNotify) {
        this.msgNotify = msgNotify;
    }

    public String getKeySerialNumber() {
        return keySerialNumber;
    }

    /**
     * tam acts as an end index, not a length: ("0123456", 2, 5) parses "234" to 234.
     */
    public int strResposta2Int(String array, int posIni, int tam) {
        return Integer.parseInt(array.substring(posIni, tam));
    }

    public int getRetorno() {
        return retorno;
    }

    public void setRetorno(int retorno) {
        this.retorno = retorno;
    }

    /**
     * Os 16 primeiros caracteres sao o pin criptografado, o restante e o KSN.
     */
    public void setRespostaDLL(String strResp) {

        try {
            // A response shorter than 16 characters throws here and is caught below, so neither
            // field is set. With exactly 16 characters the KSN becomes empty. A 36-character
            // response gives a 16-character PIN and a 20-character KSN.
            this.pinCriptografado = strResp.substring(0, 16);
            this.keySerialNumber = strResp.substring(16);
        } catch (Throwable t) {
            logger.error("Nao foi possível montar SaidaGetPinEMV: " + t.getMessage());
        }

    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append("retorno=").append(retorno);

        // Only the lengths of the PIN and KSN are written, never their contents.
        if (pinCriptografado != null) {
            result.append(", pinCriptografado.length=").append(pinCriptografado.length());
        }

        if (keySerialNumber != null) {
            result.append(", keySerialNumber.length=").append(keySerialNumber.length());
        }

        return result.toString();
    }

}
