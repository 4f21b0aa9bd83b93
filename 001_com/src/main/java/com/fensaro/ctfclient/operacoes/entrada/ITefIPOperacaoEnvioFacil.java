/*
 * Envio Facil operation; it has the same base set as the dial-up admin contract and adds no
 * members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ITefIPOperacaoEnvioFacil extends IProcess, IIntegracao, ISaidaApiTef, IVerificaComunicacaoCTF, IDadosRetorno1F, IDevices {

}
