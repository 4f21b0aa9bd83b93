/*
 * Builds the ECO flow. The constructor marks the shared Contexto with the ECO operation
 * description, and initialize sends the transaction and then always runs the communication check,
 * whose SUCESS or ERRO result alone picks the final state.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoECO;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessECO extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessECO(ProcessConstructorArguments processConstructorArguments) {

		super(processConstructorArguments);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_ECO.getDescription());
	}

	@Override
	public void initialize() {
		Action enviaTransacaoECO = new Action("enviaTransacaoECO", MicEnvioTransacaoECO.class);
		enviaTransacaoECO.addActionForward(new ActionForward("SUCESS", "trataRespostaSolicitacao"));
		// Both send outcomes lead to the same check, so a send error is judged by
		// MicVerificaComunicacaoCTF rather than ending the flow here.
		enviaTransacaoECO.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
		addAction(enviaTransacaoECO);

		Action trataRespostaSolicitacao = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		trataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		trataRespostaSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(trataRespostaSolicitacao);
		
		// The start key names the send step, so the check runs only after the send.
		setStartKeyAction("enviaTransacaoECO");
	}
}
