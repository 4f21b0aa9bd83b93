/*
 * Chains the steps that capture a transaction's date, NSU and original terminal code, then send a
 * request to confirm undoing that NSU and check communication with the CTF server. The constructor
 * writes the integration input, the transaction number and the operation type into the shared
 * Contexto. initialize then registers the five actions in that order. The date and NSU steps can
 * rerun themselves on an invalid value, while their _AC results, like the terminal-code step's
 * ERROR_AC, end in STATE_ERROR_INTEGRATOR_AC.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoTerminalOriginal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitaConfirmacaoDesfazimentoNSUCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * 
 * Processo para Confirmação de Cancelamento de Uma Operação de crédito ou débito. 
 * E criado a partir de um evento
 * 
 * @see com.fensaro.ctfclient.operacoes.Action 
 * @see com.fensaro.ctfclient.operacoes.ActionForward 
 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoTerminalOriginal 
 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao 
 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao 
 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitaConfirmacaoDesfazimentoNSUCTF
 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF 
 *
 */
public class ProcessConfirmacaoDesfazimentoNSUCTF extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Cria uma instância de Process.
	 * @param pArgs argumentos necessários, neste caso deve ser indicado o Evento
	 * @param pEntradaIntegracao entrada de operação para confirmação
	 * @param pNumTransacao Número de identificação da transação
	 * @param pTipoFuncao Tipo da Transação: Crédito ou Débito 
	 */
	public ProcessConfirmacaoDesfazimentoNSUCTF(ProcessConstructorArguments pArgs, EntradaCTFClientCtrl pEntradaIntegracao, int pNumTransacao, String pTipoFuncao) {
		super(pArgs);
		// These values go into the object returned by getContexto() rather than into fields of
		// this process, and getEntradaApiTefC() is dereferenced without a null check.
		Contexto.getContexto().setEntradaIntegracao(pEntradaIntegracao);	
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(pNumTransacao);
		Contexto.getContexto().setTipoOperacao(pTipoFuncao);
	}
	
	/**
	 * Inicializa os atributos (ActionForwards) e passos da Transação
	 */
	@Override
	public void initialize(){
		Action action = new Action("capturaDataTransacao" , MicCapturaDataTransacao.class);
		action.addActionForward(new ActionForward("SUCESS","capturaNsuTransacao"));
		// UNECESSARY and FILLED advance exactly like SUCESS, so three different result keys all
		// lead to the NSU step.
		action.addActionForward(new ActionForward("UNECESSARY","capturaNsuTransacao"));
		action.addActionForward(new ActionForward("FILLED","capturaNsuTransacao"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// INVALID_DATE reruns this same action, whereas INVALID_DATE_AC goes to the integrator
		// error state instead of looping.
		action.addActionForward(new ActionForward("INVALID_DATE", "capturaDataTransacao"));
		action.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
				
		action = new Action("capturaNsuTransacao",MicCapturaNsuTransacao.class);
		action.addActionForward(new ActionForward("SUCESS","capturaCodigoTerminalOriginal"));
		action.addActionForward(new ActionForward("FILLED","capturaCodigoTerminalOriginal"));
		action.addActionForward(new ActionForward("INVALID_NSU","capturaNsuTransacao"));
		action.addActionForward(new ActionForward("INVALID_NSU_AC", STATE_ERROR_INTEGRATOR_AC));
		// Cancellation at this step forwards to numeric state 3, not to STATE_USER_CANCEL as in
		// the date step.
		action.addActionForward(new ActionForward ("USER_CANCEL",3));
		addAction(action);
		
		action = new Action("capturaCodigoTerminalOriginal", MicCapturaCodigoTerminalOriginal.class);
		action.addActionForward(new ActionForward("SUCCESS", "solicitaConfirmacaoDesfazimentoNSUCTF"));
		// SUCCESS_BLANK advances like SUCCESS, and ERROR_AC is this step's only key that does not
		// lead to the request step.
		action.addActionForward(new ActionForward("SUCCESS_BLANK", "solicitaConfirmacaoDesfazimentoNSUCTF"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("solicitaConfirmacaoDesfazimentoNSUCTF", MicSolicitaConfirmacaoDesfazimentoNSUCTF.class);
		// SUCCESS and ERROR both lead to the communication check, so the outcome is decided there
		// rather than by the request step.
		action.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(action);
		
		action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));		
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		// Execution begins with the date capture, even though the start key is set only after all
		// the actions are added.
		setStartKeyAction("capturaDataTransacao");
	}
	
}
