/*
 * Registers a single authentication step whose SUCCESS, USER_CANCEL or ERROR outcome ends the
 * process in the matching STATE_ constant. Unlike its sibling processes, it writes nothing to
 * Contexto.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAutenticacao;

/**
 * Operação de autenticação do terminal.
 * 
 * @see com.fensaro.ctfclient.operacoes.Process
 */
public class ProcessAutenticacaoTerminal extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessAutenticacaoTerminal(ProcessConstructorArguments processConstructorArguments) {
		super(processConstructorArguments);
	}

	/* (non-Javadoc)
	 * @see com.fensaro.ctfclient.operacoes.Process#initialize()
	 */
	@Override
	public void initialize() {
		// The start key is set before the autenticacao action is added, so it names the action by
		// its key string ahead of registration.
		this.setStartKeyAction("autenticacao");

		Action autenticacao = new Action("autenticacao", MicAutenticacao.class);
		autenticacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		autenticacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		autenticacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(autenticacao);
	}
}
