package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada da operaçao de Leitura do Certificado do DUKPT.
 * 
 * 
 * 
 */
public interface ILeituraCertificadoDUKPT extends ISaidaApiTef, IDevices,
		IPinpadError, IIntegracao, ICertificadoDUKPT, ITabelaCriptografia {

}
