/*
 * Runs a cheque operation after a pending-payment check: validaTransacaoPendente runs first and,
 * on SUCCESS, CONFIRMED or NOT_CONFIRMED alike, forwards to operacaoCheque, whose result decides
 * the final state. The constructor places the integration input in the shared Contexto before
 * initialize wires the two actions.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTefIPOperacaoCheque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPendenciaPagamento;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Operacao de Cheque
 */
public class ProcessTefIPOperacoesCheque extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessTefIPOperacoesCheque(ProcessConstructorArguments args, 
			EntradaCTFClientCtrl entradaIntegracao) {

		super(args);
		
		// The integration input goes into the shared Contexto; this class keeps no field for it.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);

	}

	@Override
	public void initialize() {
		Action action = null;

		action = new Action("validaTransacaoPendente", MicVerificaPendenciaPagamento.class);
		action.addActionForward(new ActionForward("SUCCESS", "operacaoCheque"));
		action.addActionForward(new ActionForward("CONFIRMED", "operacaoCheque"));
		// A pending payment that is not confirmed does not block the cheque step; only USER_CANCEL
		// and ERROR end the process here.
		action.addActionForward(new ActionForward("NOT_CONFIRMED", "operacaoCheque"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		action = new Action("operacaoCheque", MicTefIPOperacaoCheque.class);
		// SUCCESS is the only result of the cheque step that reaches STATE_SUCESS.
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);	

		// Started from the pending check so that operacaoCheque is reached only through it.
		setStartKeyAction("validaTransacaoPendente");
	}

}
