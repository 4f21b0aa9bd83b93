package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface para o obejto ProcessConsulta financiamento Credito.
 * 
 */
public interface IProcessConsultaFinanciamentoCredito extends IEntradaApiTef,
		ISaidaApiTef, ITipoOperacao, IDadoPlano, IDadoCartao,
		ICaputuraCodigoSeguranca, ICaputura4UltimosDigitos, IDevices,
		IValorTransacao, IDadoTransacao, INumeroCupom, IDadosRetorno1F,
		IConsultaFinanciamentoCredito, IDadoGetInfo, IFinishChip, IDadoPin {

}
