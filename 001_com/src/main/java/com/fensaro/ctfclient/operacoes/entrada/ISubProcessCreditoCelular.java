/*
 * Mobile-credit subflow contract that also stores the Process to run as its credit subflow,
 * alongside input and output.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.Process;

public interface ISubProcessCreditoCelular extends IProcess, IDadoTransacao, IValorTransacao, IEntradaApiTef, ISaidaApiTef, IIntegracao, IErroIntegracao {

	void setSubFluxoCredito(Process subFluxoCredito);

	Process getSubFluxoCredito();

}
