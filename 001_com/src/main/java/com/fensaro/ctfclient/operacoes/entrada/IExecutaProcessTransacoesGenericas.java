package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de Entrada para as operações que utilizam o ProcessTransacoesGenericas.
 * 
 * 
 * 
 */
public interface IExecutaProcessTransacoesGenericas extends IMenuDinamico,
		IProcessLeituraCartao, ICuponsTransacao, IEntradaApiTef,
		ICaputura4UltimosDigitos, IOperacao, IDadoPlano, INumeroCupom, IDados1F,
		ICodigoSegurancaMutable, IOrigemTransacao, IIdentTerminal,
		IValorDescontoMonetario, IDadoPinMutable {
}
