/*
 * A boolean flag, read and written, marking a transaction made without a card.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ITransacaoCartao {
    boolean isTransacaoSemCartao();

    void setTransacaoSemCartao(boolean transacaoSemCartao);
}
