/*
 * Holds one read-write boolean that marks the operation as a query.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IConsulta {

	public boolean isConsulta();
	
	public void setConsulta(boolean consulta);
}
