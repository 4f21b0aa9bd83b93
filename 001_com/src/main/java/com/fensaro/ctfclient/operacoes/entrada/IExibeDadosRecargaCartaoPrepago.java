package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para a mensagem Exibe Dados Recarga Cartao Prepago.
 * 
 
 *
 */
public interface IExibeDadosRecargaCartaoPrepago extends ICapturaCartaoPrepago,
		ISaidaApiTef {

}
