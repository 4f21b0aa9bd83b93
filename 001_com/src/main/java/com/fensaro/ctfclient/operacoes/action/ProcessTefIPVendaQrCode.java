/*
 * Runs a QR code sale after a pending-payment check: validaTransacaoPendente runs first and, on
 * SUCCESS, CONFIRMED or NOT_CONFIRMED, moves to operacaoQrCode, whose result then chooses the
 * terminal state. Before initialize wires the actions, the constructor stores the integration
 * input in the shared Contexto.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTefIPOperacaoQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPendenciaPagamento;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Operacao de Venda QrCode
 */
public class ProcessTefIPVendaQrCode extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessTefIPVendaQrCode(ProcessConstructorArguments args, 
			EntradaCTFClientCtrl entradaIntegracao) {

		super(args);
		
		// Placed in the shared Contexto because this class keeps no field of its own for it.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);

	}

	@Override
	public void initialize() {
		Action action = null;

		action = new Action("validaTransacaoPendente", MicVerificaPendenciaPagamento.class);
		action.addActionForward(new ActionForward("SUCCESS", "operacaoQrCode"));
		action.addActionForward(new ActionForward("CONFIRMED", "operacaoQrCode"));
		// Even an unconfirmed pending payment lets the QR code step run; only USER_CANCEL and
		// ERROR stop here.
		action.addActionForward(new ActionForward("NOT_CONFIRMED", "operacaoQrCode"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		action = new Action("operacaoQrCode", MicTefIPOperacaoQrCode.class);
		// Only SUCCESS from the QR code step leads to STATE_SUCESS; its other four results end in
		// error or cancel states.
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);	

		// The pending check is the entry point, so operacaoQrCode is reached only after it.
		setStartKeyAction("validaTransacaoPendente");
	}

}
