/*
 * Gives read-write access to DadosBaixaTecnicaManual, joined with devices, API input and output,
 * process and the transaction number from IDadoTransacao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;

public interface IDadoBaixaTecnicaManual extends IDevices,ISaidaApiTef, IEntradaApiTef, IProcess, IDadoTransacao {

	DadosBaixaTecnicaManual getDadosBaixaTecnicaManual();
	
	void setDadosBaixaTecnicaManual(DadosBaixaTecnicaManual dadosBaixaTecnicaManual);
	
}
