/*
 * Points the inherited additional-information capture at the "previas" lists, taking the output
 * list from the context's SaidaApiTefC and reading and writing the input list on the context's
 * EntradaApiTefC, each looked up again from Contexto.getContexto() on every call.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

import java.util.List;

public class MicCapturaInformacoesAdicionaisPrevias extends MicCapturaInformacoesAdicionais {

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoApiAc {
		return super.execute(dados);
	}

	@Override
	protected List getListInformacoesAdicionaisSaida() {
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		
		return saidaApiTefC.getInformacoesAdicionaisPrevias();
	}

	@Override
	protected List getListInformacoesAdicionaisEntrada() {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		return entradaApiTefC.getInformacoesAdicionaisPrevias();
	}

	@Override
	protected void setListInformacoesAdicionaisEntrada(List listInformacoesAdicionais) {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// Writes through the setter for the "previas" list of the input object held by the
		// context, not the setter for the regular additional-information list.
		entradaApiTefC.setInformacoesAdicionaisPrevias(listInformacoesAdicionais);
	}

}
