/*
 * Adds no methods; it extends the TEF request with PIN, card, additional info, positive
 * confirmation, GetInfo and chip-finish contracts.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadoSolicitacaoCartaoTEF extends IDadoSolicitacaoTEF, IDadoPin, IDadoCartao, IInformacoesAdicionais, IConfirmacaoPositiva, IDadoGetInfo, IFinishChip {
}
