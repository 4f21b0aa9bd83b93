/*
 * Runs an administrative operation behind a pending-payment check: validaTransacaoPendente runs
 * first, and whether it ends with SUCCESS, CONFIRMED or NOT_CONFIRMED the graph moves on to
 * operacaoADM, whose result then picks the terminal state. The integration input passed to the
 * constructor is stored in the shared Contexto before initialize builds the two actions.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTefIPOperacaoADM;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPendenciaPagamento;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Operacao de Operacoes Administrativas
 */
public class ProcessTefIPFuncoesADM extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessTefIPFuncoesADM(ProcessConstructorArguments args, 
			EntradaCTFClientCtrl entradaIntegracao) {

		super(args);
		
		// Kept in the shared Contexto, since this class declares no fields of its own to hold it.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);

	}

	@Override
	public void initialize() {
		Action action = null;

		action = new Action("validaTransacaoPendente", MicVerificaPendenciaPagamento.class);
		action.addActionForward(new ActionForward("SUCCESS", "operacaoADM"));
		action.addActionForward(new ActionForward("CONFIRMED", "operacaoADM"));
		// NOT_CONFIRMED still proceeds; only USER_CANCEL and ERROR stop the process before the
		// administrative step.
		action.addActionForward(new ActionForward("NOT_CONFIRMED", "operacaoADM"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		action = new Action("operacaoADM", MicTefIPOperacaoADM.class);
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);	

		// The pending check must be the entry point, otherwise operacaoADM would run without it.
		setStartKeyAction("validaTransacaoPendente");
	}

}
