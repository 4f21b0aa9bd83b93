/*
 * Adds no methods; it joins mutable card data with operation type, pinpad errors, card removal and
 * read status.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadoTipoCartao extends IDadoCartaoMutable, ITipoOperacao, IPinpadError, IRemoveCard, IStatusLeituraCartao, IIntegracao,
ISubfluxoCreditoCelular, IOrigemTransacao{

}
