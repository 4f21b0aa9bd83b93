/*
 * Shares most parents with IDadosCreditoCelular. It takes IValorTransacaoMutable and INumeroCupom
 * where that one takes IValorTransacao and IDadoPlano.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosTransacaoCreditoDigital extends IOperadoraTelefonia, IDDD, ICapturaTelefonePin,
        IDigitoVerificadorTelefone, IEntradaApiTef, ISaidaApiTef, IDadoTransacao, ITipoOperacao, IUsuarioPdv,
        ITipoCreditoCompra, IValorTransacaoMutable, INumeroCupom, IDadosRetorno1F{

}
