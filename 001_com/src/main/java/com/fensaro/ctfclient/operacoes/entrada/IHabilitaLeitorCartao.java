package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para operacao de habilitaleitor cartao.
 * 
 */
public interface IHabilitaLeitorCartao extends IValorTransacao, ITipoOperacao,
		IProcess, IDadoCartaoMutable, ISaidaApiTef, IListAID, IOrigemTransacao {

}
