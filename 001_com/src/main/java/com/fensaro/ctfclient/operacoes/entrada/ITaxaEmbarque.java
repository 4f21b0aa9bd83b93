/*
 * Boarding-fee contract that stores an Embarque next to value, devices, output and integration.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.Embarque;

public interface ITaxaEmbarque extends IDevices, IValorTransacao, ISaidaApiTef, IIntegracao {

	void setTaxaEmbarque(Embarque taxaEmbarque);

	Embarque getTaxaEmbarque();

}
