/*
 * Carries the EntradaCTFClientCtrl integration input, combined with integration-error, device and
 * process contracts.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Interface para o objeto Integracao.
 * 
 */
public interface IIntegracao extends IErroIntegracao, IDevices, IProcess {
	EntradaCTFClientCtrl getEntradaIntegracao();

	void setEntradaIntegracao(EntradaCTFClientCtrl entradaIntegracao);
}
