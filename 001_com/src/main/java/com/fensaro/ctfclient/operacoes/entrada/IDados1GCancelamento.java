/*
 * Extends IDadosConsulta with IDataTransacao and INsuTransacao and adds no members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1GCancelamento extends IDadosConsulta, IDataTransacao, INsuTransacao {

}
