/*
 * Holds a transaction Date and pulls in IDevices, IProcess, IIntegracao and ISaidaApiTef.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import java.util.Date;

public interface IDataTransacao extends IDevices, IProcess, IIntegracao, ISaidaApiTef{
	Date getDataTransacao();

	void setDataTransacao(Date dataTransacao);
}
