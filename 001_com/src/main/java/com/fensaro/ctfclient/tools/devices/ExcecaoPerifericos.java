/*
 * Base exception for peripheral errors, built on ExcecaoLocal's error code, additional information
 * and details. Extra constructors can also store either an original numeric error code or an
 * integration error enum. Each constructor sets at most one of these two fields, so the other
 * keeps its default of 0 or null.
 */
package com.fensaro.ctfclient.tools.devices;

import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

public class ExcecaoPerifericos extends ExcecaoLocal {

    private CodigoErroIntegracaoEnum codigoErroIntegracao;

    private int codigoErroOriginal;

    public ExcecaoPerifericos(final String errorCode, final String additionalInformation, final String details) {

        super(errorCode, additionalInformation, details);
    }

    /**
     * Builds the details text from the wrapped exception as "<class>: <message>".
     * originalException must be non-null because getClass() is called on it.
     */
    public ExcecaoPerifericos(final String errorCode, final String additionalInformation,
                              final Throwable originalException) {

        super(errorCode, additionalInformation,
                String.format("%s: %s", originalException.getClass(), originalException.getMessage()));
    }

    /**
     * Used when no details are available, so the superclass receives null details.
     */
    public ExcecaoPerifericos(final String errorCode, final String additionalInformation) {

        super(errorCode, additionalInformation, null);
    }

    public ExcecaoPerifericos(final String errorCode, final String additionalInformation, final String details, final int originalErrorCode) {
        super(errorCode, additionalInformation, details);
        this.codigoErroOriginal = originalErrorCode;
    }

    public ExcecaoPerifericos(final String errorCode, final String additionalInformation, final String details, final CodigoErroIntegracaoEnum codigoErroIntegracao) {
        super(errorCode, additionalInformation, details);
        this.codigoErroIntegracao = codigoErroIntegracao;
    }

    /**
     * Returns 0 unless the constructor taking an int original code was used.
     */
    public int getCodigoErroOriginal() {
        return this.codigoErroOriginal;
    }

    /**
     * Returns null unless the constructor taking an integration error enum was used.
     */
    public CodigoErroIntegracaoEnum getCodigoErroIntegracao() {
        return this.codigoErroIntegracao;
    }

}
