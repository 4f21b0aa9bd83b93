/*
 * Lets a type read and replace a cashback amount held as a long.
 */
package com.fensaro.ctfclient.tools.devices.constants;

public interface IHasValorCashback {

    long getValorCashback();

    void setValorCashback(long valorCashback);
}
