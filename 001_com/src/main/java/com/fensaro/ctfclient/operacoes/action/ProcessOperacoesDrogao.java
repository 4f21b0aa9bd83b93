/*
 * Builds the step graph for a Drogao operation. It may read an amount, then either reads a card or
 * captures a CPF, sends a 1F request, and then either finishes or issues the Drogao query request.
 * The constructor puts the integration input, the transaction number and the operation type into
 * the shared Contexto before initialize registers the steps. When a 1F send fails on the card
 * path, the card is read again and the 1F request is sent once more. On the CPF path the same
 * failure ends the process.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaDrogao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicForcaRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaDrogao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaConsultaSemCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaLeituraValorDrogao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessOperacoesDrogao extends com.fensaro.ctfclient.operacoes.Process{

	/**
	 * The transaction number is written into the API TEF input taken from the context without a
	 * check, so the context must already hold one.
	 */
	public ProcessOperacoesDrogao(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao, String tipoOperacao) {
		super(args);
		
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	@Override
	public void initialize() {

		// Start step: it decides whether an amount must be read before choosing how the customer
		// is identified.
		Action verificaLeituraValorDrogao = new Action("verificaLeituraValorDrogao", MicVerificaLeituraValorDrogao.class);
		verificaLeituraValorDrogao.addActionForward(new ActionForward("SUCCESS_VALOR", "leituraValor"));
		verificaLeituraValorDrogao.addActionForward(new ActionForward("SUCCESS_SEM_VALOR", "verificaConsultaSemCartao"));
		this.addAction(verificaLeituraValorDrogao);
		
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("SUCESS","verificaConsultaSemCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED","verificaConsultaSemCartao"));
		// An invalid amount returns to the same step, so the prompt repeats until a valid amount,
		// a cancel or an AC error.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER","leituraValor"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		this.addAction(leituraValor);

		Action verificaConsultaSemCartao = new Action("verificaConsultaSemCartao", MicVerificaConsultaSemCartao.class);
		// The card and CPF branches both lead to solicita1F.
		verificaConsultaSemCartao.addActionForward(new ActionForward("SUCCESS_CARD","subProcessLeituraCartao"));
		verificaConsultaSemCartao.addActionForward(new ActionForward("SUCCESS_CPF","capturaCpf"));
		this.addAction(verificaConsultaSemCartao);

		Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
		capturaCpf.addActionForward(new ActionForward("SUCCESS","solicita1F"));
		capturaCpf.addActionForward(new ActionForward("FILLED","solicita1F"));
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY","solicita1F"));
		// An invalid CPF re-prompts the user, while the INVALID_CPF_AC variant ends the process
		// with an integrator error.
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF","capturaCpf"));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC",STATE_ERROR_INTEGRATOR_AC));
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		this.addAction(capturaCpf);

		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS","solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED","solicita1F"));
		// Both cancel results from card reading end in the internal cancel state, not
		// STATE_USER_CANCEL.
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		this.addAction(subProcessLeituraCartao);

		Action solicita1F = new Action("solicita1F", MicEnvio1FConsultaDrogao.class);
		solicita1F.addActionForward(new ActionForward("SUCESS","verificaConsulta"));
		solicita1F.addActionForward(new ActionForward("ERRO","verificaComunicao1F"));
		// A table-load request sends the flow back to card reading, after which the 1F request is
		// sent again.
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
		this.addAction(solicita1F);
				
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// Trace of a failed send on the card path: solicita1F gives ERRO, then verificaComunicao1F
		// gives ERRO, then verificaConsultaSemCartaoErro1F gives SUCCESS_CARD. After that comes
		// joinCartaoErro, then card reading, then solicita1F again.
		verificaComunicao1F.addActionForward(new ActionForward("ERRO","verificaConsultaSemCartaoErro1F"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicao1F);

		Action verificaConsultaSemCartaoErro1F = new Action("verificaConsultaSemCartaoErro1F", MicVerificaConsultaSemCartao.class);
		verificaConsultaSemCartaoErro1F.addActionForward(new ActionForward("SUCCESS_CARD","joinCartaoErro"));
		verificaConsultaSemCartaoErro1F.addActionForward(new ActionForward("SUCCESS_CPF",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaConsultaSemCartaoErro1F);
		
		Action joinCartaoErro = new Action("joinCartaoErro", MicJoinCartao.class);
		// A chip card, or a join error, must pass through card removal before reading.
		// Contactless, magnetic and typed cards return straight to reading.
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCard"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraCartao"));
		joinCartaoErro.addActionForward(new ActionForward("ERROR","removeCard"));
		this.addAction(joinCartaoErro);

	Action forcaRemoveCard = new Action("forcaRemoveCard", MicForcaRemoveCard.class);
		forcaRemoveCard.addActionForward(new ActionForward("SUCESS","removeCard"));
		this.addAction(forcaRemoveCard);
		
		Action removeCard = new Action("removeCard", MicRemoveCard.class);
		removeCard.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));
		// Card removal leads back to card reading whether it succeeds or fails.
		removeCard.addActionForward(new ActionForward("ERROR","subProcessLeituraCartao"));
		this.addAction(removeCard);
		
		Action verificaConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		// If the 1F exchange already served as the query, the process ends successfully. Otherwise
		// the Drogao query request is sent.
		verificaConsulta.addActionForward(new ActionForward("IS_SEARCH",STATE_SUCESS));
		verificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH","solicitacaoConsultaDrogao"));
		this.addAction(verificaConsulta);

		Action solicitacaoConsultaDrogao = new Action("solicitacaoConsultaDrogao", MicSolicitacaoConsultaDrogao.class);
		solicitacaoConsultaDrogao.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		// A failed query goes to a communication check that maps only error results.
		solicitacaoConsultaDrogao.addActionForward(new ActionForward("ERROR","verificaComunicaoSolicitacao"));
		this.addAction(solicitacaoConsultaDrogao);
		
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicaoSolicitacao);
		
		this.setStartKeyAction("verificaLeituraValorDrogao");
	}
	
}
