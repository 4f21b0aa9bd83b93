/*
 * Combines thirteen parents. IDigitoVerificadorTelefone already brings in IOperadoraTelefonia,
 * IDDD and ICapturaTelefonePin, so those three also arrive through it.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosCreditoCelular extends IOperadoraTelefonia, IDDD, ICapturaTelefonePin, IDigitoVerificadorTelefone,
	IEntradaApiTef, ISaidaApiTef, IDadoTransacao, ITipoOperacao, IUsuarioPdv, ITipoCreditoCompra, IValorTransacao, IDadoPlano, IDadosRetorno1F {


}
