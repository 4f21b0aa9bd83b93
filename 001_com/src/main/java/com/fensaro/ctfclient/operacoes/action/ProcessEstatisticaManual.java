/*
 * Runs a manual statistics operation: it requests the statistics, deletes them on success, and
 * runs a communication check when the request reports ERROR_CTF. The constructor stores the
 * integration input and the OP_ESTATISTICA_MANUAL description in the shared context before
 * initialize builds the steps.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessEstatisticaManual extends com.fensaro.ctfclient.operacoes.Process{

	public ProcessEstatisticaManual(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaCTFClientCtrl){
		super(processConstructorArguments);
		Contexto.getContexto().setEntradaIntegracao(entradaCTFClientCtrl);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_ESTATISTICA_MANUAL.getDescription());
	}

	@Override
	public void initialize(){
		// Only ERROR_CTF leads to an error end, through the communication check. A plain ERROR
		// still ends in STATE_SUCESS.
		Action microoperacaoSolicitacaoEstatistica = new Action("solicitacaoEstatistica", MicSolicitacaoEstatistica.class);	
		microoperacaoSolicitacaoEstatistica.addActionForward(new ActionForward("SUCESS", "apagarEstatisticas"));
		microoperacaoSolicitacaoEstatistica.addActionForward(new ActionForward("ERROR_CTF", "verificaComunicacaoEstatistica"));
		microoperacaoSolicitacaoEstatistica.addActionForward(new ActionForward("ERROR", STATE_SUCESS));
		addAction(microoperacaoSolicitacaoEstatistica);	
		
		// Both outcomes end in STATE_SUCESS, so a failed deletion does not fail the operation.
		Action microApagarEstatisticas = new Action("apagarEstatisticas", MicApagarEstatisticas.class);	
		microApagarEstatisticas.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		microApagarEstatisticas.addActionForward(new ActionForward("ERROR", STATE_SUCESS));
		addAction(microApagarEstatisticas);	
		
		// Both outcomes end in STATE_ERROR, so this check never turns an ERROR_CTF result into
		// success.
		Action microoperacaoVerificaComunicacaoCTF = new Action("verificaComunicacaoEstatistica", MicVerificaComunicacaoCTF.class);
		microoperacaoVerificaComunicacaoCTF.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		microoperacaoVerificaComunicacaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(microoperacaoVerificaComunicacaoCTF);	
		
		setStartKeyAction("solicitacaoEstatistica");
	}
}
