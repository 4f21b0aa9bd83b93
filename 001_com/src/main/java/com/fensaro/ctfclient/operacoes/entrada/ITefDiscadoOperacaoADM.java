/*
 * Dial-up administrative operation: process, integration, output, CTF communication check, 1F
 * return and devices.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ITefDiscadoOperacaoADM extends IProcess, IIntegracao, ISaidaApiTef, IVerificaComunicacaoCTF, IDadosRetorno1F, IDevices {

}
