/*
 * Defines a one-step pending-items query: the constructor stores the integration input in the
 * shared Contexto singleton. Initialize then registers a single action bound to
 * MicConsultaPendencias and makes it the start, with each of its results mapped to a terminal
 * state.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConsultaPendencias;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Representa a operação de Consulta de Pendências.
 * 
 */
public class ProcessConsultaPendencia extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Construtor padrão
	 * 
	 * @param processConstructorArguments
	 *            the process constructor arguments
	 * @param entradaIntegracao
	 *            the integration input
	 */
	public ProcessConsultaPendencia(final ProcessConstructorArguments processConstructorArguments, final EntradaCTFClientCtrl entradaIntegracao) {

		super(processConstructorArguments);

		// Unlike the credit query, this constructor sets no operation type and copies no
		// transaction number, and it stores the input even when it is null.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
	}

	/*
	 * @see com.fensaro.ctfclient.operacoes.Process#initialize()
	 */
	@Override
	public void initialize() {

		Action acaoConsultaPendencias = new Action("consultaPendencia", MicConsultaPendencias.class);
		acaoConsultaPendencias.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		acaoConsultaPendencias.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		// UNECESSARY is mapped to STATE_SUCESS, so a query with nothing pending still finishes as
		// a success, while ERROR is the only label ending in STATE_ERROR.
		acaoConsultaPendencias.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
		addAction(acaoConsultaPendencias);

		// The start key must equal the name of the single action registered above.
		setStartKeyAction("consultaPendencia");

	}
}
