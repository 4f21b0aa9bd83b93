package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface:
 * Operação de fluxo que realiza a leitura do cartao no Cancelamento.
 */
public interface IProcessLeituraCartaoCancelamento extends IValorTransacao, IDadoPlano, IDadoCartaoMutable, IOrigemTransacao {

}
