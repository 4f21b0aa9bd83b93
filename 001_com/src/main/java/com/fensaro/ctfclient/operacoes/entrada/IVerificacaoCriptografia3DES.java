/*
 * Adds no members; it groups integration, devices, output, crypto table and transaction origin.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IVerificacaoCriptografia3DES extends IIntegracao, IDevices, ISaidaApiTef, ITabelaCriptografia, IOrigemTransacao{
}
