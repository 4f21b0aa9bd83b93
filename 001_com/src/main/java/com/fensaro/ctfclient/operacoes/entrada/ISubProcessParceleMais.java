/*
 * Installment subflow: card reading plus last-four-digit and security-code capture, fees, plan and
 * coupon.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ISubProcessParceleMais extends IIntegracao, IValorTransacaoMutable, IProcessLeituraCartao, ICaputura4UltimosDigitos, ICodigoSegurancaMutable, ITaxaEmbarque,
		ITaxaServico, IDadoPlano, INumeroCupom {

}
