/*
 * Runs a card sale after a pending-payment check: validaTransacaoPendente runs first and forwards
 * to operacaoCartao on any of SUCCESS, CONFIRMED or NOT_CONFIRMED, and the card step's result then
 * selects the terminal state. The integration input given to the constructor is put in the shared
 * Contexto before initialize wires the actions.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTefIPOperacaoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPendenciaPagamento;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Operacao de Venda com cartao
 */
public class ProcessTefIPVendaCartao extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessTefIPVendaCartao(ProcessConstructorArguments args, 
			EntradaCTFClientCtrl entradaIntegracao) {

		super(args);
		
		// Stored in the shared Contexto, as this class declares no field to hold the integration
		// input.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);

	}

	@Override
	public void initialize() {
		Action action = null;

		action = new Action("validaTransacaoPendente", MicVerificaPendenciaPagamento.class);
		action.addActionForward(new ActionForward("SUCCESS", "operacaoCartao"));
		action.addActionForward(new ActionForward("CONFIRMED", "operacaoCartao"));
		// Whatever the outcome of the pending check other than USER_CANCEL or ERROR, the card sale
		// goes ahead.
		action.addActionForward(new ActionForward("NOT_CONFIRMED", "operacaoCartao"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		action = new Action("operacaoCartao", MicTefIPOperacaoCartao.class);
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// The card step can end in either cancel state, plain or internal, as well as in the
		// integrator error for ERROR_AC.
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);	

		// The sale always begins at the pending check, never directly at operacaoCartao.
		setStartKeyAction("validaTransacaoPendente");
	}

}
