/*
 * Runs a single-step process that puts the integration input into the shared context in its
 * constructor. MicAtualizacaoParticipante then chooses between STATE_SUCESS and STATE_ERROR.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAtualizacaoParticipante;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessAtualizacaoParticipante extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessAtualizacaoParticipante(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaIntegracao){
		super(processConstructorArguments);
		// The integration input goes into the object returned by Contexto.getContexto(), not into
		// a field of this class.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
	}
	/*
	 * (non-Javadoc)
	 * @see com.fensaro.ctfclient.operacoes.Process#initialize()
	 */
	@Override
	public void initialize() {
		// Uses the addAction overload that takes a name and a class and returns an object that
		// accepts chained addActionForward calls.
		this.addAction("AtualizacaoParticipante", MicAtualizacaoParticipante.class)
			.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS))
			.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		
		this.setStartKeyAction("AtualizacaoParticipante");
	}

}
