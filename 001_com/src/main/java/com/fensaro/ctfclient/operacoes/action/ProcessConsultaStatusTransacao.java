/*
 * Runs a transaction-status query as a graph of named steps: it captures the original transaction
 * date and NSU, reads an amount, reads the card, sends a 1F request, joins the card data, checks
 * expiry for typed cards only, then runs the status query and a communication check that picks the
 * final state. Each Action binds a name to a micro-operation class and maps that step's result
 * codes either to another action's name or to a terminal state constant from Process. The
 * constructors configure the shared Contexto before initialize wires the graph, which starts at
 * dataTransacaoOriginal and names joinRemoveCard as its end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConsultaStatusTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaStatusTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaStatusTransacao extends com.fensaro.ctfclient.operacoes.Process{

	public ProcessConsultaStatusTransacao(ProcessConstructorArguments args) {
		super(args);
		// These flags are set on the shared context rather than on this instance, so the capture
		// steps below can proceed without an original date or NSU, and anything else reading the
		// same context sees them too.
		Contexto.getContexto().setAceitaDataTransacaoVazia(true);
		Contexto.getContexto().setAceitaNsuTransacaoOriginalVazio(true);		
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getDescription());
	}
	
	/**
	 * Calls the base constructor first so the context flags and operation type are in place, then
	 * stores the integration input. A null entradaIntegracao fails when its getters are called on
	 * the lines below.
	 */
	public ProcessConsultaStatusTransacao(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
		this(args);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		
		// Copies the amount, coupon number, origin and integration version into the API input
		// object held by the context, so later steps read them from there.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setValorTransacao(entradaIntegracao.getValorTransacao());
		entradaApiTefC.setNumeroCupom(entradaIntegracao.getNumeroCupom());
		entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
		entradaApiTefC.setTipoVersaoIntegracaoCtfClient(entradaIntegracao.getTipoVersaoIntegracaoCtfClient());
	}

	@Override
	public void initialize() {
		// Result keys are matched as written, so each key must match exactly the code the
		// micro-operation returns. INVALID_DATE routes back to this same action, so the date is
		// asked again until it is valid or the user cancels.
		Action dataTransacaoOriginal = new Action("dataTransacaoOriginal", MicCapturaDataTransacao.class);
		dataTransacaoOriginal.addActionForward(new ActionForward("SUCESS", "nsuTransacao"));
		dataTransacaoOriginal.addActionForward(new ActionForward("UNECESSARY", "nsuTransacao"));
		dataTransacaoOriginal.addActionForward(new ActionForward("FILLED", "nsuTransacao"));
		dataTransacaoOriginal.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		dataTransacaoOriginal.addActionForward(new ActionForward("INVALID_DATE", "dataTransacaoOriginal"));
		this.addAction(dataTransacaoOriginal);
		
		Action nsuTransacao = new Action("nsuTransacao", MicCapturaNsuTransacao.class);
		nsuTransacao.addActionForward(new ActionForward("SUCESS", "leituraValor"));
		nsuTransacao.addActionForward(new ActionForward("FILLED", "leituraValor"));
		// An invalid NSU in the AC variant ends in the integrator error state instead of retrying.
		nsuTransacao.addActionForward(new ActionForward("INVALID_NSU_AC", STATE_ERROR_INTEGRATOR_AC));
		nsuTransacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(nsuTransacao);

		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		// INVALID_NUMBER loops back to this step to read the amount again.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(leituraValor);
		
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "envio1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "envio1F"));
		// Both cancel outcomes end in the internal cancel state, not in STATE_USER_CANCEL.
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(subProcessLeituraCartao);
		
		Action solicita1F = new Action("envio1F", MicEnvio1FConsultaStatusTransacao.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "joinCard1F"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "joinCard1F"));
		// The two error codes go to two handlers that use the same micro-operation but follow
		// different routes. The plain error cleans up the card, while the generic error redirects.
		solicita1F.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		// A table-load request and a re-read request both return to card reading, so the 1F send
		// is repeated after a new read.
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		this.addAction(solicita1F);
		
		Action joinCard1F = new Action("joinCard1F", MicJoinCartao.class);
		// Only SUCESS_TYPEDCARD passes through the expiry check; every other card kind, including
		// no card, goes straight to the status query. ERROR skips the query and removes the card.
		joinCard1F.addActionForward(new ActionForward("SUCESS_CHIPCARD", "consultaStatusTransacao"));
		joinCard1F.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinCard1F.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "consultaStatusTransacao"));
		joinCard1F.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "consultaStatusTransacao"));
		joinCard1F.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "consultaStatusTransacao"));
		joinCard1F.addActionForward(new ActionForward("SUCCESS_NO_CARD", "consultaStatusTransacao"));
		joinCard1F.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		this.addAction(joinCard1F);
				
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "consultaStatusTransacao"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "consultaStatusTransacao"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "consultaStatusTransacao"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		// The 21-year date error reads the card again, unless it is the AC variant, which ends in
		// the integrator error state.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaVencimento);
		
		// Both outcomes of this check go to STATE_REDIRECT.
		Action trataResposta1FGenerica = new Action ("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		this.addAction(trataResposta1FGenerica);
		
		// Only ERRO is mapped here, so this path continues through the join and card removal and
		// then ends in STATE_ERROR.
		Action trataResposta1F = new Action ("trataResposta1F", MicVerificaComunicacaoCTF.class);
		trataResposta1F.addActionForward(new ActionForward("ERRO", "joinRemoveCardError"));
		this.addAction(trataResposta1F);
		
		Action joinRemoveCardError = new Action("joinRemoveCardError", MicJoinCartao.class);
		// Any other card result from this join, such as a typed or magnetic card, has no forward
		// in this map.
		joinRemoveCardError.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardError"));
		joinRemoveCardError.addActionForward(new ActionForward("ERROR", "removeCardError"));
		this.addAction(joinRemoveCardError);
		
		Action removeCardError = new Action("removeCardError", MicRemoveCard.class);
		// Whether or not removal succeeds, the flow ends in STATE_ERROR.
		removeCardError.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		removeCardError.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(removeCardError);
		
		Action consultaStatusTransacao = new Action ("consultaStatusTransacao", MicConsultaStatusTransacao.class);
		// SUCCESS and ERROR are spelled this way here, unlike the SUCESS keys elsewhere. Both go
		// to the communication check, which then decides between STATE_SUCESS and STATE_ERROR.
		consultaStatusTransacao.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		consultaStatusTransacao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		consultaStatusTransacao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(consultaStatusTransacao);
		
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(verificaComunicaoSolicitacao);
		
		// No forward in this graph targets this action; it is reached only because it is
		// registered as the end action below.
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		this.addAction(joinRemoveCard);
		
		// This action has no forwards, so whatever it returns, no further step is mapped after
		// card removal.
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		this.addAction(removeCardFinally);
		
		// Both keys name actions registered above; the flow starts with capture of the original
		// transaction date.
		this.setEndKeyAction("joinRemoveCard");
		this.setStartKeyAction("dataTransacaoOriginal");
		
	}
	
}
