/*
 * Combines devices, card, password-change capture, transaction, get-info and 1F data, and adds no
 * members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ISolicitacaoTrocaSenha extends IDevices, IDadoCartao, ICapturaMudancaSenha, IDadoTransacao, IDadoGetInfo, IDados1F {

}
