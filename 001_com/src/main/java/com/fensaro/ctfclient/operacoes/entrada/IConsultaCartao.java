/*
 * Holds a ProcessConsultaCartao and exposes a SaidaApiTefC for the card query; only the process
 * has a setter, and the output is read-only here.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCartao;

public interface IConsultaCartao {
	public void setConsultaCartao(ProcessConsultaCartao consultaCartao);

	public ProcessConsultaCartao getConsultaCartao();

	public SaidaApiTefC getSaidaApiTefConsultaCartao();

}
