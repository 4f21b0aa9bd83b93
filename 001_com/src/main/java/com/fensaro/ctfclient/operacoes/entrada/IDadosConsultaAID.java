package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p>Description: Interface de Entrada para Consulta de AID.</p>
 */

public interface IDadosConsultaAID extends IDadosConsulta, IDataTransacao, INsuTransacao, IListAID{

}
