/*
 * Lists payment plan kinds, with a helper that classifies which ones count as installment plans.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public enum Plano {
    PLANO,

    AVISTA,
    ADMINISTRADORA,
    ADMINISTRADORA_IATA,
    APRAZO,
    CDC,
    CREDIARIO,
    LOJISTA,
    LOJISTA_IATA,
    PARCELADO,
    IATA,
    PARCELEMAIS,
    PREDATADO,
    PRIVATELABEL_AVISTA,
    PRIVATELABEL_APRAZO,
    AGENDAMENTO;

    /**
     * Null and unlisted plans give false. Nine plans give true, such as CDC, while AVISTA,
     * CREDIARIO, IATA, PREDATADO and AGENDAMENTO give false.
     */
    public static boolean isPlanoParcelado(Plano plano) {
        return plano != null && (plano == APRAZO || plano == ADMINISTRADORA
                || plano == ADMINISTRADORA_IATA || plano == LOJISTA || plano == LOJISTA_IATA
                || plano == PARCELADO || plano == PARCELEMAIS || plano == LOJISTA
                || plano == PRIVATELABEL_APRAZO || plano == CDC);
    }
}
