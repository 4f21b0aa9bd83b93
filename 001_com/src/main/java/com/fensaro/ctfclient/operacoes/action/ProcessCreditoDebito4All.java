/*
 * Builds the state graph for a 4All credit or debit operation. The constructor records the
 * transaction number and operation type in the shared Contexto. initialize then registers named
 * Actions. Each Action binds a micro-operation class to a map from the outcome names it reports to
 * either the next action key or a terminal STATE_ constant. Control starts at value entry,
 * captures and confirms a phone or CPF identification, and sends a 1F request. It then branches on
 * credit or debit, reads the financing type and installments where needed, and reads the PIN.
 * Finally it sends the request and ends on a communication check.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefoneMovel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoIdentificacao4All;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCreditoDebito4All;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacao4All;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoIdentificacao4All;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCreditoDebito4All;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessExibeConfirmacaoIdentificacao4All;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCreditoDebito4All extends com.fensaro.ctfclient.operacoes.Process {

	
	/**
	 * Writes into the Contexto singleton, so whatever it sets is visible to the micro-operations
	 * that read the context later. The transaction number is copied only when entradaIntegracao is
	 * non-null; otherwise the value already in the context is left untouched. tipoOperacao is set
	 * unconditionally, even when it is null.
	 */
	public ProcessCreditoDebito4All(ProcessConstructorArguments args,EntradaCTFClientCtrl entradaIntegracao,String tipoOperacao) {
		super(args);
		if(entradaIntegracao!=null){
			Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		}
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	/**
	 * Forward targets refer to Action keys by exact text, so renaming a key means changing every
	 * forward that points at it. Outcome names are written as each micro-operation reports them,
	 * with both SUCESS and SUCCESS in use across actions, so copy the spelling of the step being
	 * edited.
	 */
	@Override
	public void initialize() {
		
		 Action actionLeituraValor = new Action("leituraValor", MicLeituraValor.class);
		 // An invalid number routes back to this same action so the value is asked for again;
		 // SUCESS and FILLED both lead to the same next step.
		 actionLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		 actionLeituraValor.addActionForward(new ActionForward("SUCESS", "capturaTipoIdentificacao4All"));
		 actionLeituraValor.addActionForward(new ActionForward("FILLED", "capturaTipoIdentificacao4All"));
		 actionLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		 actionLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		 addAction(actionLeituraValor);
		 
		 Action actionCapturaTipoDentificacao4All = new Action("capturaTipoIdentificacao4All", MicCapturaTipoIdentificacao4All.class);
		 actionCapturaTipoDentificacao4All.addActionForward(new ActionForward("SUCCESS", "joinTipoIdentificacao4All"));
		 actionCapturaTipoDentificacao4All.addActionForward(new ActionForward("FILLED", "joinTipoIdentificacao4All"));
		 actionCapturaTipoDentificacao4All.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		 addAction(actionCapturaTipoDentificacao4All);
		 
		 Action actionJoinTipoIdentificacao4All = new Action("joinTipoIdentificacao4All", MicJoinTipoIdentificacao4All.class);
		 // Branches on the chosen identification type: a phone goes to mobile number capture and a
		 // CPF goes to CPF capture, and both paths meet again at the confirmation action.
		 actionJoinTipoIdentificacao4All.addActionForward(new ActionForward("SUCCESS_TELEFONE", "capturaTelefoneMovel"));
		 actionJoinTipoIdentificacao4All.addActionForward(new ActionForward("SUCCESS_CPF", "capturaCpf"));
		 actionJoinTipoIdentificacao4All.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		 addAction(actionJoinTipoIdentificacao4All);
		 
		 Action actionCapturaTelefoneMovel = new Action("capturaTelefoneMovel", MicCapturaTelefoneMovel.class);
		 actionCapturaTelefoneMovel.addActionForward(new ActionForward("SUCCESS", "exibeConfirmacaoIdentificacao4All"));
		 actionCapturaTelefoneMovel.addActionForward(new ActionForward("NOT_REQUIRED", "exibeConfirmacaoIdentificacao4All"));
		 actionCapturaTelefoneMovel.addActionForward(new ActionForward("FILLED", "exibeConfirmacaoIdentificacao4All"));	 
		 actionCapturaTelefoneMovel.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		 addAction(actionCapturaTelefoneMovel);
		 
		 Action actionCapturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
		 actionCapturaCpf.addActionForward(new ActionForward("SUCCESS", "exibeConfirmacaoIdentificacao4All"));
		 actionCapturaCpf.addActionForward(new ActionForward("FILLED", "exibeConfirmacaoIdentificacao4All"));
		 actionCapturaCpf.addActionForward(new ActionForward("UNNECESSARY", "exibeConfirmacaoIdentificacao4All"));
		 actionCapturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		 // INVALID_CPF re-prompts by routing back to capturaCpf, while INVALID_CPF_AC ends the
		 // process in STATE_ERROR_INTEGRATOR_AC instead of asking again.
		 actionCapturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		 actionCapturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		 addAction(actionCapturaCpf);
		  
		 Action actionExibeConfirmacaoIdentificacao4All = new Action("exibeConfirmacaoIdentificacao4All", MicSubProcessExibeConfirmacaoIdentificacao4All.class);
		 actionExibeConfirmacaoIdentificacao4All.addActionForward(new ActionForward("SUCCESS", "envio1FCreditoDebito4All"));
		 // Cancelling at the confirmation does not end the process: both cancel outcomes return to
		 // choosing the identification type. ERROR repeats the confirmation itself, so this step
		 // moves forward only through SUCCESS.
		 actionExibeConfirmacaoIdentificacao4All.addActionForward(new ActionForward("USER_CANCEL", "capturaTipoIdentificacao4All"));
		 actionExibeConfirmacaoIdentificacao4All.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", "capturaTipoIdentificacao4All"));
		 actionExibeConfirmacaoIdentificacao4All.addActionForward(new ActionForward("ERROR", "exibeConfirmacaoIdentificacao4All"));
		 addAction(actionExibeConfirmacaoIdentificacao4All);
		 
		 Action actionEnvio1F = new Action("envio1FCreditoDebito4All", MicEnvio1FCreditoDebito4All.class);
		 actionEnvio1F.addActionForward(new ActionForward("SUCESS", "joinOperacao4AllFinanciamento"));
		 actionEnvio1F.addActionForward(new ActionForward("UNECESSARY", "joinOperacao4AllFinanciamento"));
		 // Both error outcomes of the 1F send are handed to a communication check instead of
		 // ending the process directly.
		 actionEnvio1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		 actionEnvio1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1F"));
		 addAction(actionEnvio1F);
		 
		 // A successful check goes on as after a successful 1F; both error outcomes leave
		 // through 6.
		 Action actionVerificaComunicacao = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		 actionVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "joinOperacao4AllFinanciamento"));
		 actionVerificaComunicacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		 actionVerificaComunicacao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		 addAction(actionVerificaComunicacao);
		 
		 
		 Action actionJoin = new Action("joinOperacao4AllFinanciamento", MicJoinOperacao4All.class);
		 // Credit goes on to financing type selection; debit skips it and goes straight to the PIN
		 // sub-process.
		 actionJoin.addActionForward(new ActionForward("SUCCESS_CREDITO", "leituraTipoFinanciamentoCredito"));
		 actionJoin.addActionForward(new ActionForward("SUCCESS_DEBITO", "subProcessLeituraPin"));
		 actionJoin.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		 addAction(actionJoin);
		 
		 
		 Action actionLeituraTipoFinanciamentoCredito = new Action("leituraTipoFinanciamentoCredito", MicLeituraTipoFinanciamentoCredito.class);
		 // Only SUCESS_APRAZOADMINISTRADO and SUCESS_APRAZOLOJISTA collect an installment count;
		 // SUCESS_AVISTA and FILLED go directly to PIN reading.
		 actionLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		 actionLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
		 actionLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("SUCESS_AVISTA", "subProcessLeituraPin"));
		 actionLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("FILLED", "subProcessLeituraPin"));
		 actionLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		 actionLeituraTipoFinanciamentoCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		 addAction(actionLeituraTipoFinanciamentoCredito);
		 
		 Action actionCapturaParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		 actionCapturaParcela.addActionForward(new ActionForward("SUCCESS", "subProcessLeituraPin"));
		 actionCapturaParcela.addActionForward(new ActionForward("FILLED", "subProcessLeituraPin"));
		 actionCapturaParcela.addActionForward(new ActionForward("NOT_REQUIRED", "subProcessLeituraPin"));
		 // An invalid installment count loops back for another entry; the _AC variant ends in
		 // STATE_ERROR_INTEGRATOR_AC instead.
		 actionCapturaParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		 actionCapturaParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		 actionCapturaParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		 
		 addAction(actionCapturaParcela);
		 
		 Action actionSubProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		 actionSubProcessLeituraPin.addActionForward(new ActionForward("SUCESS","solicitacaoCreditoDebito4All"));
		 actionSubProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED","solicitacaoCreditoDebito4All"));
		 // A cancel at PIN entry ends in STATE_USER_CANCEL_INTERNAL, not in the STATE_USER_CANCEL
		 // used by the capture steps above.
		 actionSubProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		 actionSubProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		 addAction(actionSubProcessLeituraPin);
		 
		 Action actionSolicitacaoCreditoDebito4All = new Action("solicitacaoCreditoDebito4All", MicSolicitacaoCreditoDebito4All.class);
		 // Success and error both go to the communication check, so the final state is decided
		 // there rather than by the request outcome.
		 actionSolicitacaoCreditoDebito4All.addActionForward(new ActionForward("SUCCESS","verificaComunicaoSolicitacao"));
		 actionSolicitacaoCreditoDebito4All.addActionForward(new ActionForward("ERROR","verificaComunicaoSolicitacao"));
		 addAction(actionSolicitacaoCreditoDebito4All);
		 
		 // Uses the same micro-operation class as verificaComunicao1F but under its own key and
		 // with its own forwards, so the key rather than the class decides routing. Here SUCESS
		 // ends in STATE_SUCESS and ERRO in STATE_ERROR_INTEGRATOR_AC, and ERRO_RETURN_AC is not
		 // mapped.
		 Action actionVerificaComunicacaoSolicitacao4All = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		 actionVerificaComunicacaoSolicitacao4All.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		 actionVerificaComunicacaoSolicitacao4All.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		 addAction(actionVerificaComunicacaoSolicitacao4All);
		 
		 // Names the registered leituraValor action as the entry point of the graph.
		 setStartKeyAction("leituraValor");
		
	}
	
}
