package com.fensaro.ctfclient.tools.devices.postef.model;

/**
 *
 * Tipos de mensagens para interacao com POSTef.
 *
 */

public enum TipoMensagem {

    /**
     *
     * Solicitacao de pagamento do PDV para o CTFClient.
     *
     */
    pagamento_postef,

    /**
     *
     * Retorno do resultado do pagamento.
     *
     */
    resposta_pagamento_postef;

}
