/*
 * Prepaid-card subflow contract; beyond the card and capture data, a boolean flag records whether
 * it is running as the query subflow.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ISubProcessCartaoPrePago extends IDadoTransacao, ITipoOperacao, IIntegracao, INumeroCupom, IEntradaApiTef, IDadosRetorno1F,
		ICapturaCartaoPrepago, IDadoCartaoMutable {

	void setSubFluxoConsulta(boolean subFluxoConsulta);

	boolean isSubFluxoConsulta();

}
