/*
 * Service-fee contract that stores a Servico beside value, devices, output and integration.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.Servico;

public interface ITaxaServico extends IDevices, IValorTransacao, ISaidaApiTef, IIntegracao {

	void setServico(Servico servico);

	Servico getServico();

}
