package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para a interface do objeto PinpadError.
 * 
 
 *
 */
public interface IPinpadError {

    /**
     * Current and last error codes are separate properties with separate setters.
     */
    int getErrorCode();

    void setErrorCode(int pinpadErrorCode);

    int getLastErrorCode();

    void setLastErrorCode(int pinpadLastErrorCode);

}
