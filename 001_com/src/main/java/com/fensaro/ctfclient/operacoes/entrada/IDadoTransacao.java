/*
 * Exposes the transaction number read-only, and IDadoTransacaoMutable adds its setter.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadoTransacao {
    int getNumeroTransacao();
}
