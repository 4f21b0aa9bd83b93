/*
 * Has the same base set as ITefDiscadoOperacaoADM, plus mutable value and card data, plan and
 * monetary discount.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ITefDiscadoOperacaoCartao extends IProcess, IIntegracao, ISaidaApiTef, IVerificaComunicacaoCTF, IDadosRetorno1F, IDevices, IValorTransacaoMutable,
		IDadoCartaoMutable, IDadoPlano, IValorDescontoMonetario {

}
