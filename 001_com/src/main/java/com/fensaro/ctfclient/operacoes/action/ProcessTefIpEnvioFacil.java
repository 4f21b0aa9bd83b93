/*
 * Runs the Envio Facil operation after a pending-payment check: validaTransacaoPendente runs first
 * and forwards to operacaoEnvioFacil on SUCCESS, CONFIRMED or NOT_CONFIRMED, after which the
 * operation's result picks the terminal state. The constructor stores the integration input in the
 * shared Contexto before initialize wires the two actions.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTefIpOperacaoEnvioFacil;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPendenciaPagamento;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Operacao Envio Facil
 */
public class ProcessTefIpEnvioFacil extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessTefIpEnvioFacil(ProcessConstructorArguments args, 
			EntradaCTFClientCtrl entradaIntegracao) {

		super(args);
		
		// This class declares no fields, so the integration input is held in the shared Contexto.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);

	}

	@Override
	public void initialize() {
		Action action = null;

		action = new Action("validaTransacaoPendente", MicVerificaPendenciaPagamento.class);
		action.addActionForward(new ActionForward("SUCCESS", "operacaoEnvioFacil"));
		action.addActionForward(new ActionForward("CONFIRMED", "operacaoEnvioFacil"));
		// A NOT_CONFIRMED pending payment still lets the operation proceed; only USER_CANCEL and
		// ERROR end the process at this point.
		action.addActionForward(new ActionForward("NOT_CONFIRMED", "operacaoEnvioFacil"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		action = new Action("operacaoEnvioFacil", MicTefIpOperacaoEnvioFacil.class);
		// SUCCESS is the one result of operacaoEnvioFacil that ends in STATE_SUCESS.
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);	

		// Starting at the pending check ensures operacaoEnvioFacil never runs without it.
		setStartKeyAction("validaTransacaoPendente");
	}

}
