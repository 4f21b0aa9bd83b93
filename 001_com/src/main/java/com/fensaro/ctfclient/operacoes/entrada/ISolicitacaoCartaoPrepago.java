/*
 * Combines prepaid-card capture with transaction, operation type, integration, coupon and 1F
 * return data.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ISolicitacaoCartaoPrepago extends ICapturaCartaoPrepago, IDadoTransacao, ITipoOperacao, IIntegracao, INumeroCupom, IEntradaApiTef, IDadosRetorno1F {

}
