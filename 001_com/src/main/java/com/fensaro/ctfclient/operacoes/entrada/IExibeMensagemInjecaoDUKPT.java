package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface da operacao ExibeMensagemInjecaoDUKPT.
 * 
 * 
 * 
 */
public interface IExibeMensagemInjecaoDUKPT extends IDevices, ISaidaApiTef,
		ITipoOperacao {

}
