/*
 * Digital-credit query combining mutable value, carrier, area code, phone check digit, PDV user
 * and credit type.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ISubProcessConsultaCreditoDigital extends IValorTransacaoMutable, IOperadoraTelefonia, IDDD, ICapturaTelefonePin, IDigitoVerificadorTelefone, IUsuarioPdv,
		ITipoCreditoCompra, IConsultaValoresCreditoDigital, ISaidaApiTef {

}
