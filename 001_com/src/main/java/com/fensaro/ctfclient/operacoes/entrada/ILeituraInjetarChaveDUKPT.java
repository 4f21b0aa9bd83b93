package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada da operaçao de leitura Injetar Chave DUKPT.
 * 
 * 
 * 
 */
public interface ILeituraInjetarChaveDUKPT extends IDevices, ISaidaApiTef,
		IPinpadError, IIntegracao, ITabelaCriptografia {

}
