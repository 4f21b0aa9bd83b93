package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface que devera ser implementada pelas APIs e Process de verificacao da
 * conexao com o CTF
 * 
 */

public interface IVerificaComunicacaoCTF extends IIntegracao, ISaidaApiTef, IEntradaApiTef, IDevices{
}
