/*
 * Confirms a pre-sale with a two-step graph: the constructor stores the integration entry in the
 * shared context, and initialize registers a confirmation step that, on a plain error, hands over
 * to a communication check.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfirmaOperacaoPreVenda;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConfirmacaoPreVenda extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Cria a operacao Confirmacao de Pre-Venda
	 * 
	 */
	public ProcessConfirmacaoPreVenda(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
		super(args);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
	}

	@Override
	public void initialize() {
		// SUCCESS ends successfully, ERROR_AC goes straight to the integrator error state, and a
		// plain ERROR defers to the communication check.
		Action confirmacao = new Action("confirmacao", MicConfirmaOperacaoPreVenda.class);
		confirmacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		confirmacao.addActionForward(new ActionForward("ERROR", "verificaComunicacao"));
		confirmacao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(confirmacao);

		// Its SUCESS still ends the operation as successful, so a failed confirmation can finish
		// as success when this check passes.
		Action verificaComunicacao = new Action("verificaComunicacao", MicVerificaComunicacaoCTF.class);
		verificaComunicacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicacao);

		setStartKeyAction("confirmacao");
	}
}
