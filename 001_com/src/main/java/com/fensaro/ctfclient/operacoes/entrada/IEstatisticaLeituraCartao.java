/*
 * Joins IDadoCartao and ITipoOperacao into one empty type.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IEstatisticaLeituraCartao extends IDadoCartao, ITipoOperacao {

}
