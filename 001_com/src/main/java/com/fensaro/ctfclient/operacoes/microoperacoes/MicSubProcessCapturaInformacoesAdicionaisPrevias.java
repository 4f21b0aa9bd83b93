/*
 * Points the inherited additional-information capture at the "previas" lists in the shared
 * context. The input list is read from and written back to the EntradaApiTefC, and the output list
 * is read from the SaidaApiTefC. Execution itself is delegated unchanged to the parent class.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.InformacoesAdicionais;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

import java.util.List;

public class MicSubProcessCapturaInformacoesAdicionaisPrevias extends MicSubProcessCapturaInformacoesAdicionais {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		return super.derivedExecute(dados);
	}

	@Override
	protected List<InformacoesAdicionais> getListInformacoesAdicionaisSaida() {
		return Contexto.getContexto().getSaidaApiTefC().getInformacoesAdicionaisPrevias();
	}

	@Override
	protected List<InformacoesAdicionais> getListInformacoesAdicionaisEntrada() {
		return Contexto.getContexto().getEntradaApiTefC().getInformacoesAdicionaisPrevias();
	}

	@Override
	protected void setListInformacoesAdicionaisEntrada(List<InformacoesAdicionais> listInformacoesAdicionais) {
		// Replaces the list object held by the API input in the context rather than changing the
		// existing list.
		Contexto.getContexto().getEntradaApiTefC().setInformacoesAdicionaisPrevias(listInformacoesAdicionais);
	}

}
