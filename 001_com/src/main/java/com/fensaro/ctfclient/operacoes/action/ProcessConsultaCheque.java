/*
 * Defines a cheque-query flow as a chain of named capture actions, each mapping its result labels
 * to the next action key or to a STATE_ constant. The order is amount, cheque date, CMC7, bank,
 * branch, account, cheque number, clearing location and account-opening date, then the document
 * type, which branches to CPF or CNPJ capture. Both branches meet again at area-code capture,
 * which can skip the phone number, before the query is sent and its communication is checked.
 * Nearly every capture repeats itself on invalid input and ends in STATE_USER_CANCEL on cancel,
 * and the constructor seeds the context with the input, the transaction number and the
 * caller-supplied operation type.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaAgencia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBanco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCmc7;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCnpj;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaContaCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDDD;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataCheque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCheque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaPraca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoDocumento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorDocumentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDataCapturaAberturaConta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoDocumento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaCheque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaCheque extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * The caller supplies the operation type string, so this same graph serves whatever operation
	 * it is built with. The values are set before initialize runs.
	 */
	public ProcessConsultaCheque(ProcessConstructorArguments processConstructor, EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao, String tipoOperacao) {
		super(processConstructor);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	@Override
	public void initialize() {

		// The starting action. INVALID_NUMBER repeats the amount prompt, and FILLED moves on just
		// as SUCESS does.
		Action capturaValorDocumento = new Action("capturaValorDocumento", MicCapturaValorDocumentoCorBan.class);
		capturaValorDocumento.addActionForward(new ActionForward("SUCESS", "capturaDataCheque"));
		capturaValorDocumento.addActionForward(new ActionForward("FILLED", "capturaDataCheque"));
		capturaValorDocumento.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValorDocumento"));
		capturaValorDocumento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaValorDocumento);

		// Unlike its neighbours, this step maps no FILLED label; only SUCESS advances, and
		// INVALID_DATE repeats the date prompt.
		Action capturaDataCheque = new Action("capturaDataCheque", MicCapturaDataCheque.class);
		capturaDataCheque.addActionForward(new ActionForward("SUCESS", "capturaCmc7"));
		capturaDataCheque.addActionForward(new ActionForward("INVALID_DATE", "capturaDataCheque"));
		capturaDataCheque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaDataCheque);

		// SUCESS, FILLED and UNNECESSARY all continue to bank capture. This step has no
		// invalid-input loop.
		Action capturaCmc7 = new Action("capturaCmc7", MicCapturaCmc7.class);
		capturaCmc7.addActionForward(new ActionForward("SUCESS", "capturaBanco"));
		capturaCmc7.addActionForward(new ActionForward("FILLED", "capturaBanco"));
		capturaCmc7.addActionForward(new ActionForward("UNNECESSARY", "capturaBanco"));
		capturaCmc7.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaCmc7);
		
		Action capturaBanco = new Action("capturaBanco", MicCapturaBanco.class);
		capturaBanco.addActionForward(new ActionForward("SUCESS", "capturaAgencia"));
		capturaBanco.addActionForward(new ActionForward("FILLED", "capturaAgencia"));
		capturaBanco.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaBanco);

		Action capturaAgencia = new Action("capturaAgencia", MicCapturaAgencia.class);
		capturaAgencia.addActionForward(new ActionForward("SUCESS", "capturaContaCorrente"));
		capturaAgencia.addActionForward(new ActionForward("FILLED", "capturaContaCorrente"));
		capturaAgencia.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaAgencia);

		Action capturaContaCorrente = new Action("capturaContaCorrente", MicCapturaContaCorrente.class);
		capturaContaCorrente.addActionForward(new ActionForward("SUCESS", "capturaNumeroCheque"));
		capturaContaCorrente.addActionForward(new ActionForward("FILLED", "capturaNumeroCheque"));
		capturaContaCorrente.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaContaCorrente);

		Action capturaNumeroCheque = new Action("capturaNumeroCheque", MicCapturaNumeroCheque.class);
		capturaNumeroCheque.addActionForward(new ActionForward("SUCESS", "capturaPraca"));
		capturaNumeroCheque.addActionForward(new ActionForward("FILLED", "capturaPraca"));
		capturaNumeroCheque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroCheque);

		Action capturaPraca = new Action("capturaPraca", MicCapturaPraca.class);
		capturaPraca.addActionForward(new ActionForward("SUCESS", "dataCapturaAberturaConta"));
		capturaPraca.addActionForward(new ActionForward("FILLED", "dataCapturaAberturaConta"));
		capturaPraca.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaPraca);

		// SUCESS_BLANK is forwarded the same way as SUCESS, so an empty account-opening date still
		// lets the flow continue. INVALID_DATE asks again.
		Action dataCapturaAberturaConta = new Action("dataCapturaAberturaConta", MicDataCapturaAberturaConta.class);
		dataCapturaAberturaConta.addActionForward(new ActionForward("SUCESS", "capturaTipoDocumento"));
		dataCapturaAberturaConta.addActionForward(new ActionForward("SUCESS_BLANK", "capturaTipoDocumento"));
		dataCapturaAberturaConta.addActionForward(new ActionForward("FILLED", "capturaTipoDocumento"));
		dataCapturaAberturaConta.addActionForward(new ActionForward("INVALID_DATE", "dataCapturaAberturaConta"));
		dataCapturaAberturaConta.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(dataCapturaAberturaConta);

		// ERROR_AC is the only error label here, and it ends the flow in the integrator error
		// state rather than retrying.
		Action capturaTipoDocumento = new Action("capturaTipoDocumento", MicCapturaTipoDocumento.class);
		capturaTipoDocumento.addActionForward(new ActionForward("SUCESS", "joinTipoDocumento"));
		capturaTipoDocumento.addActionForward(new ActionForward("FILLED", "joinTipoDocumento"));
		capturaTipoDocumento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaTipoDocumento.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaTipoDocumento);

		// Sends the flow to CPF or CNPJ capture based on the chosen document type. Only SUCESS_CPF
		// and SUCESS_CNPJ are mapped.
		Action joinTipoDocumento = new Action("joinTipoDocumento", MicJoinTipoDocumento.class);
		joinTipoDocumento.addActionForward(new ActionForward("SUCESS_CPF", "capturaCpf"));
		joinTipoDocumento.addActionForward(new ActionForward("SUCESS_CNPJ", "capturaCnpj"));
		addAction(joinTipoDocumento);
		
		// This block uses the SUCCESS spelling, as the promotion flow does for the same
		// MicCapturaCpf class, while the other actions here use SUCESS. INVALID_CPF retries this
		// step, and INVALID_CPF_AC ends in the integrator error state.
		Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
		capturaCpf.addActionForward(new ActionForward("SUCCESS", "capturaDDD"));
		capturaCpf.addActionForward(new ActionForward("FILLED", "capturaDDD"));
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "capturaDDD"));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaCpf);
		
		// Mirrors the CPF step, with CNPJ-specific invalid labels, and likewise continues to
		// area-code capture.
		Action capturaCnpj = new Action("capturaCnpj", MicCapturaCnpj.class);
		capturaCnpj.addActionForward(new ActionForward("SUCESS", "capturaDDD"));
		capturaCnpj.addActionForward(new ActionForward("FILLED", "capturaDDD"));
		capturaCnpj.addActionForward(new ActionForward("INVALID_CNPJ", "capturaCnpj"));
		capturaCnpj.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaCnpj.addActionForward(new ActionForward("INVALID_CNPJ_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaCnpj);
		
		// SUCESS_BLANK skips phone capture and goes straight to the query request. A filled or
		// successful area code leads to capturaTelefone.
		Action capturaDDD = new Action("capturaDDD", MicCapturaDDD.class);
		capturaDDD.addActionForward(new ActionForward("SUCESS", "capturaTelefone"));
		capturaDDD.addActionForward(new ActionForward("SUCESS_BLANK", "solicitacaoConsultaCheque"));
		capturaDDD.addActionForward(new ActionForward("FILLED", "capturaTelefone"));
		capturaDDD.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaDDD);

		Action capturaTelefone = new Action("capturaTelefone", MicCapturaTelefone.class);
		capturaTelefone.addActionForward(new ActionForward("SUCESS", "solicitacaoConsultaCheque"));
		capturaTelefone.addActionForward(new ActionForward("FILLED", "solicitacaoConsultaCheque"));
		capturaTelefone.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaTelefone);
		
		// Both SUCESS and ERROR lead to the same communication check, so the final outcome is
		// decided there and not by this action's label.
		Action solicitacaoConsultaCheque = new Action("solicitacaoConsultaCheque", MicSolicitacaoConsultaCheque.class);
		solicitacaoConsultaCheque.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		solicitacaoConsultaCheque.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(solicitacaoConsultaCheque);
		
		// The only route to STATE_SUCESS in this flow. ERRO ends in the integrator error state,
		// not STATE_ERROR.
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);
		
		// The start key must match the first action's name; the chain then advances through the
		// forwards defined above.
		setStartKeyAction("capturaValorDocumento");
	}
}
