/*
 * Groups IVan, IAutorizadora and IInstituicaoFinanceira into the single type that many input
 * contracts here extend.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosRetorno1F extends IVan, IAutorizadora, IInstituicaoFinanceira {

}
