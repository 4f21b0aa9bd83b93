/*
 * Joins IDados1F with ICapturaCodigoBarrasPagamento and ITipoPagamento and declares nothing else.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1FPagamentoContas extends IDados1F, ICapturaCodigoBarrasPagamento, ITipoPagamento {

}
