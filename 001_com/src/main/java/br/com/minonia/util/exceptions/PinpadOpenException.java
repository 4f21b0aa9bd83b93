/*
 * Peripheral exception that keeps the integer result of a failed pinpad open, both in a getter and
 * as "result = N" detail text; PinpadDriverFactory compares it with PP_NOSEC.
 */
package br.com.minonia.util.exceptions;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

public class PinpadOpenException extends ExcecaoPerifericos {

    private int openResult;

    public PinpadOpenException(String errorCode, String additionalInformation, int openResult) {
        super(errorCode, additionalInformation, "result = "+openResult);
        this.openResult = openResult;
    }

    public int getOpenResult() {
        return openResult;
    }
}
