/*
 * Runs a one-step communication test that ends in STATE_SUCESS or STATE_ERROR, after the
 * constructor records the operation type in the shared Contexto.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTesteComunicacao;

public class ProcessTesteComunicacao extends com.fensaro.ctfclient.operacoes.Process {
	
	public ProcessTesteComunicacao(ProcessConstructorArguments args) {
		super(args);
		// The value stored is the description text of OP_TESTE_COMUNICACAO_5N, not the enum
		// constant itself.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_TESTE_COMUNICACAO_5N.getDescription());
	}
	
	@Override
	public void initialize() {
		Action action = null;

		// Teste de Comunicacao
		action = new Action("testeComunicacao", MicTesteComunicacao.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		// The graph holds a single action, so the start key is also its only step.
		setStartKeyAction("testeComunicacao");

	}

}
