/*
 * Gives read-write access to consultaParcelas, a raw List whose element type is not declared.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import java.util.List;

public interface IConsultaFinanciamentoCredito {

	public void setConsultaParcelas(List consultaParcelas);

	public List getConsultaParcelas();
}
