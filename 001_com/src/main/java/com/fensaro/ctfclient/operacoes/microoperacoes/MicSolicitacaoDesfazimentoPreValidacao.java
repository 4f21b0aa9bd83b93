/*
 * Reuses the MicSolicitacaoConvenioCombustivel request flow for undoing a pre-validation. It
 * overrides two hooks: the transaction code, fixed at "GC", and the list of three localized
 * request messages.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.List;

public class MicSolicitacaoDesfazimentoPreValidacao extends MicSolicitacaoConvenioCombustivel {
	
	/**
	 * Resolved once in the constructor and reused on every getListMensagensSolicitacao call.
	 */
	private InternacionalizacaoUtil inter;
	
	
	public MicSolicitacaoDesfazimentoPreValidacao() {
		this.inter = InternacionalizacaoUtil.getInstance();
	}

	@Override
	protected String getCodigoTransacao(Process dados) throws IllegalStateException {
		return "GC";
	}
	
	@Override
	protected List<String> getListMensagensSolicitacao() {
		// Builds a new list on each call, always in order message 1, 2, 3.
		List<String> list = new ArrayList<String>();
		list.add(inter.getMessage(MessageEnum.SOLDESPREVAL_SOLICITACAO1));
		list.add(inter.getMessage(MessageEnum.SOLDESPREVAL_SOLICITACAO2));
		list.add(inter.getMessage(MessageEnum.SOLDESPREVAL_SOLICITACAO3));
		
		return list;
	}

}
