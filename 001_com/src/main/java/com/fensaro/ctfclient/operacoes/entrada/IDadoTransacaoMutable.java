/*
 * Adds the setter for the int transaction number that IDadoTransacao only reads.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadoTransacaoMutable extends IDadoTransacao {
    void setNumeroTransacao(int numeroTransacao);
}
