/*
 * Serializable holder for an AVS query's response code and result text.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;

public class RespostaConsultaAvs implements Serializable {
	
	private static final long serialVersionUID = 1L;
	

	public String getCodigoResposta() {
		return codigoResposta;
	}

	public void setCodigoResposta(String codigoResposta) {
		this.codigoResposta = codigoResposta;
	}

	public String getResultadoConsulta() {
		return resultadoConsulta;
	}

	public void setResultadoConsulta(String resultadoConsulta) {
		this.resultadoConsulta = resultadoConsulta;
	}

	private String codigoResposta;
	
	private String resultadoConsulta;

}
