/*
 * Runs MicVerificaUltimoComprovante as a one-step process whose single action maps SUCCESS to
 * STATE_SUCESS and ERROR to STATE_ERROR.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaUltimoComprovante;

public class ProcessUltimoComprovante extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessUltimoComprovante(ProcessConstructorArguments args) {
		super(args);
	}

	@Override
	public void initialize() {
		// The start key is named before its action is registered below; both uses must share the
		// same string.
		setStartKeyAction("verificaUltimoComprovante");
		
		String key = "verificaUltimoComprovante";
		Action action = new Action(key, MicVerificaUltimoComprovante.class);
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
	}

}
