/*
 * Sends a ping request and routes it through a communication check: both results of
 * solicitacaoPing go to trataRespostaSolicitacao, which maps SUCESS to STATE_SUCESS and ERRO to
 * STATE_ERROR.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoPing;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessPing extends com.fensaro.ctfclient.operacoes.Process{
	
	public ProcessPing(ProcessConstructorArguments args){
		super(args);
	}

	@Override
	public void initialize() {
		Action action;
		
		
//		solicitacaoPing
		action = new Action("solicitacaoPing", MicSolicitacaoPing.class);
		// A failed request does not end the process here; the communication check makes the final
		// decision.
		action.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
		addAction(action);
		
//		trataRespostaSolicitacao
		action = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
		
		// Only a start key is set, and no end key action is registered.
		setStartKeyAction("solicitacaoPing");
	}

}
