/*
 * Extends card reading with PIN, get-info, coupon and 1F return data, and adds no members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ISolicitacaoCartaoPresente extends IValorTransacao, IProcessLeituraCartao, IDadoGetInfo, INumeroCupom, IDadosRetorno1F, IDadoPin {
}
