/*
 * Builds the action graph for a card credit operation whose context type is the
 * OP_CRED_CARTAO_QUALIDADE description. The steps are: read an amount, read the card, send the 1F
 * request, read the PIN, submit through MicQualidadeTransaction and check the reply. The
 * constructors write the transaction number, the value, the operation type and a false EMV-flow
 * flag into the context from Contexto.getContexto(), which the micro-operations share. In
 * initialize, each ActionForward maps a result label of its action to the next action key or to a
 * STATE_ constant, starting from leituraValor.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQualidadeTransaction;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaSplitPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCreditoCartaoQualidade extends com.fensaro.ctfclient.operacoes.Process {
	/**
	 * Delegates to the numeric constructor with the entry's transaction number, so super(args) and
	 * those context writes run first; the entry and its value are stored afterwards.
	 */
	public ProcessCreditoCartaoQualidade(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
		this(args, entradaIntegracao.getNumeroTransacao());
		
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		
		// The value is copied from the integration entry into the context's API entry, because the
		// numeric constructor takes no value.
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
	}

	public ProcessCreditoCartaoQualidade(ProcessConstructorArguments args, int numeroTransacao) {
		super(args);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CRED_CARTAO_QUALIDADE.getDescription());
		Contexto.getContexto().setFluxoEmv(false);
	}

	/**
	 * An action can lead only to the targets of its own forwards. For example, leituraValor can
	 * reach only subProcessLeituraCartaoCredito, itself, the integrator error state or user
	 * cancel.
	 */
	@Override
	public void initialize() {
		Action acao = null;

/*******************Action leituraValor********************/
		acao = new Action("leituraValor", MicLeituraValor.class); 
			acao.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartaoCredito")); 
			acao.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartaoCredito"));
			// INVALID_NUMBER points back to the same key, so amount reading runs again rather than
			// moving on.
			acao.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor")); 
			acao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
			acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(acao);
	
/*******************Action subProcessLeituraCartaoCredito********************/
		acao = new Action("subProcessLeituraCartaoCredito", MicSubProcessLeituraCartao.class);
			acao.addActionForward(new ActionForward("SUCESS", "envio1fCredito")); 
			// The SUBPROCESS_CREDITO_CELULAR result is not continued in this graph; it ends the
			// flow in STATE_ERROR.
			acao.addActionForward(new ActionForward("SUBPROCESS_CREDITO_CELULAR", STATE_ERROR));
			acao.addActionForward(new ActionForward("FILLED", "envio1fCredito"));
			acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
			acao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
			acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(acao);
		
/*******************Action envio1fCredito********************/
		acao = new Action("envio1fCredito", MicEnvio1FCredito.class);
			acao.addActionForward(new ActionForward("SUCESS", "subProcessLeituraPin"));
			acao.addActionForward(new ActionForward("UNECESSARY", "subProcessLeituraPin"));
			// Errors from the 1F send split two ways. ERRO goes to trataResposta1F, which can
			// still reach PIN reading. ERRO_TRANSGENERICA goes to trataResposta1FGenerica, whose
			// two results both end in STATE_REDIRECT.
			acao.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
			acao.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
			acao.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartaoCredito"));
			acao.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", STATE_ERROR));
		addAction(acao);

/*******************Action trataResposta1FGenerica********************/
		acao = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
			acao.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
			acao.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(acao);
		
/*******************Action trataResposta1F********************/
		acao = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
			// SUCESS here continues to PIN reading just as a successful 1F send does, while ERRO
			// starts card recovery through joinCartaoErro.
			acao.addActionForward(new ActionForward("SUCESS", "subProcessLeituraPin"));
			acao.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
			acao.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acao);
		
/*******************Action joinCartaoErro********************/	
		acao = new Action("joinCartaoErro", MicJoinCartao.class);
			// Recovery depends on how the card was captured: only SUCESS_CHIPCARD and ERROR pass
			// through removeCard first, and the contactless, magnetic and typed results return
			// straight to card reading. Trace: 1F ERRO, trataResposta1F ERRO, SUCESS_CHIPCARD,
			// removeCard, then subProcessLeituraCartaoCredito again.
			acao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
			acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartaoCredito"));
			acao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartaoCredito"));
			acao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartaoCredito"));
			acao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartaoCredito"));
			acao.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(acao);

/*******************Action removeCard********************/	
		acao = new Action("removeCard", MicRemoveCard.class);
			// Both results lead back to card reading, so a failed removal does not stop the retry.
			acao.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartaoCredito"));
			acao.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartaoCredito"));
		addAction(acao);
		
/*******************Action subProcessLeituraPin********************/
		acao = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
			acao.addActionForward(new ActionForward("SUCESS", "solicitacaoTransacao")); 
			acao.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoTransacao"));
			acao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
			acao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(acao);

/*******************Action solicitacaoTransacao********************/
		acao = new Action("solicitacaoTransacao", MicQualidadeTransaction.class);
			acao.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao"));
			acao.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
		addAction(acao);

/*******************Action trataRespostaSolicitacao********************/
		acao = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
			acao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
			acao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(acao);

		/*******************Action joinRemoveCard********************/	
		acao = new Action("joinRemoveCard", MicJoinCartao.class);
			// joinRemoveCard is not a target of any forward above; it is the key passed to
			// setEndKeyAction, and it routes SUCESS_CHIPCARD or ERROR to removeCardFinally.
			acao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
			acao.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(acao);

		/*******************Action removeCardFinally********************/	
		acao = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(acao);
		
		setStartKeyAction("leituraValor");
		setEndKeyAction("joinRemoveCard");
	}
	
	/**
	 * Builds a validaSplitPagamento action whose SUCCESS and UNNECESSARY results both lead to
	 * leituraValor; it is returned to the caller, not passed to addAction here.
	 */
	protected Action createActionSplitPagamento() {
		Action splitPagamento = new Action("validaSplitPagamento", MicValidaSplitPagamento.class);
		splitPagamento.addActionForward(new ActionForward("SUCCESS", "leituraValor"));
		splitPagamento.addActionForward(new ActionForward("UNNECESSARY", "leituraValor"));
		return splitPagamento;
	}
}
