/*
 * Builds a two-step flow that captures a CPF and then runs a promotion lookup, with each action's
 * result label forwarded to the next action key or to a terminal state. Before the flow is
 * defined, the constructor stores the integration input in the object returned by
 * Contexto.getContexto().
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConsultaPromocao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaCPFPromocaoShell extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * The integration input is written to the context after the superclass is built, not passed to
	 * the micro-operations themselves.
	 */
	public ProcessConsultaCPFPromocaoShell(ProcessConstructorArguments processConstructor, EntradaCTFClientCtrl entradaIntegracao) {
		super(processConstructor);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
	}

	@Override
	public void initialize() {
		
		// The INVALID_CPF label loops back to this same action so the CPF is asked for again,
		// while INVALID_CPF_AC ends the flow in the integrator error state. FILLED and UNNECESSARY
		// advance exactly like SUCCESS.
		addAction("capturaCpf", MicCapturaCpf.class)
				.addActionForward(new ActionForward("SUCCESS", "consultaPromocao"))
				.addActionForward(new ActionForward("FILLED", "consultaPromocao"))
				.addActionForward(new ActionForward("UNNECESSARY", "consultaPromocao"))
				.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL))
				.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"))
				.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		
		addAction("consultaPromocao", MicConsultaPromocao.class)
				.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS))
				.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		
		setStartKeyAction("capturaCpf");
	}
}
