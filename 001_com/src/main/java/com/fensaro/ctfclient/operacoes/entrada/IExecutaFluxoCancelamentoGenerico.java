package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface do Entrada da operaçao de Cancelamento Generico.
 * 
 * 
 * 
 */
public interface IExecutaFluxoCancelamentoGenerico extends IMenuDinamico,
		IEntradaApiTef, ITipoOperacao, IDevices, ISaidaApiTef {

}
