package com.fensaro.ctfclient.operacoes.domain;

/**
 * lista de possíveis retornos de um processo de confirmação
 */
public enum RetornoConfirmacao {
    CONFIRMADO,    // confirmado pelo usuário
    CANCELADO,    // cancelado pelo usuário
    TECLA_ERRADA,    // digitou tecla divergente do esperado (confirmado/cancelado)
    TIMEOUT,    // timeout, usuário não realizou ação no devido tempo
    /**
     * Marks an event that matched no result. classificaEventoConfirmacao returns false for it.
     */
    NAO_CLASSIFICADO;    // evento não classificado
}
