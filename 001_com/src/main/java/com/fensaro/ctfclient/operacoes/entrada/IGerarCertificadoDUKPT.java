package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada da operaçao de Geraçao de Certificado DUKPT.
 * 
 * 
 * 
 */
public interface IGerarCertificadoDUKPT extends ISaidaApiTef, IDevices,
		ITabelaCriptografia {

}
