/*
 * Fixed display texts for chip declines and chip errors, inherited by any implementer along with
 * the IDevices members.
 */
package com.fensaro.ctfclient.operacoes.constantes;

import com.fensaro.ctfclient.operacoes.entrada.IDevices;

public interface IFinishChipMessage extends IDevices {
    String MSG_NEGADA_CARTAO = "TRANS. NAO AUT. PELO CARTAO";
    String MSG_NEGADA_CARTAO_CIELO = "TENTE DE NOVO-TO";
    String MSG_NEGADA_CARTAO_LIGUE_EMISSOR = "TRANSACAO NEGADA LIGUE EMISSOR";
    String MSG_ERRO_CARTAO = "ERRO NO CARTAO COM CHIP";
}
