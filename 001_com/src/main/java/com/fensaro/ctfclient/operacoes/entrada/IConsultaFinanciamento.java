/*
 * Adds no methods; it extends credit transaction data with a mutable value, security code capture
 * and last-four-digits capture.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IConsultaFinanciamento extends IProcess, IDadoTrasacaoCredito, ISaidaApiTef, IIntegracao, IValorTransacaoMutable, ICaputuraCodigoSeguranca, ICaputura4UltimosDigitos {

}
