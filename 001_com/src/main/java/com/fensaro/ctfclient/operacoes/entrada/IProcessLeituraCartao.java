package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface:
 * Operação de fluxo que realiza a leitura do cartao.
 */
public interface IProcessLeituraCartao extends IValorTransacao, IDadoCartaoMutable, ITipoOperacao, ISaidaApiTef, IEntradaApiTef, IRemoveCard, IIntegracao, IOrigemTransacao,
		IDadoTransacao {
}
