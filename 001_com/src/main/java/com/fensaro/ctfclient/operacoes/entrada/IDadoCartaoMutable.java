/*
 * Adds setters for the current card, the previous card and the new-read flag, which IDadoCartao
 * exposes only as getters.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.Cartao;

public interface IDadoCartaoMutable extends IDadoCartao, IIntegracao {

    void setCartao(Cartao cartao);

    void setCartaoAnterior(Cartao cartaoAnterior);

    void setNovaLeituraCartao(boolean novaLeituraCartao);
}
