package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.Cartao;

public interface IDadoCartao extends IDevices, ISaidaApiTef, ITransacaoCartao {
    Cartao getCartao();

    /**
     * When returning true indicates that the operation has captured (or will
     * capture) the card information.
     *
     * @return If a card has been captured.
     */
    boolean isCartaoTransacaoGenerica();

    /**
     * The previous card is kept beside the current one; this read-only view has no setter for it.
     */
    Cartao getCartaoAnterior();

    boolean isNovaLeituraCartao();
}
