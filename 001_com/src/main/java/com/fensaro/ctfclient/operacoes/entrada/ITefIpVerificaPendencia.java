package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface:
 * Para verificar pendencia TEFIP
 */
public interface ITefIpVerificaPendencia extends IProcess, IIntegracao, ISaidaApiTef, IVerificaComunicacaoCTF, IDadosRetorno1F, IDevices {

}
