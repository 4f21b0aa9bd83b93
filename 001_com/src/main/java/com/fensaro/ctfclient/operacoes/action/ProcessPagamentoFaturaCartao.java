/*
 * Builds the state machine for paying a card bill, identified either by card or by barcode. Each
 * registered Action binds a key to a micro-operation class, and its forwards map that step's
 * result names either to the next action key or to a terminal STATE_ constant of Process. The two
 * branches chosen at identification meet at the 1F request. They split again to check card data or
 * to join the operation directly, and every successful path ends with
 * solicitacaoPagamentoFaturaCartao followed by a communication check. The constructor seeds the
 * Contexto returned by the static Contexto.getContexto() before initialize wires the graph.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoBarras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataVencimentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaIdentificacaoPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoPagamentoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorDocumentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPagamentoFaturaCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinIdentificacaoPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoPagamentoFaturaCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoPagamentoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoPagamentoFaturaCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCodigoBarras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaMultiplasFormasPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessPagamentoFaturaCartao extends com.fensaro.ctfclient.operacoes.Process{
	
	
	/**
	 * The constructor writes to the shared context, so creating an instance overwrites the
	 * tipoOperacao, numeroBloco and value-confirmation flag left there by any earlier operation.
	 */
	public ProcessPagamentoFaturaCartao(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao, SaidaApiTefC saida, String tipoOperacao){
		super(args);
		
		// With a null entradaIntegracao, the stored integration input and the EntradaApiTefC
		// transaction number keep whatever the context already held. The three settings below are
		// applied either way.
		if (entradaIntegracao != null){
			Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		    // The transaction number is copied from the integration input into the API-side input,
		    // so both carry the same number for this operation.
		    Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		}
		// Document-value confirmation starts off and the block number starts at 1, so a new
		// payment does not inherit these values from a prior run.
		Contexto.getContexto().setConfirmaValorDocumento(false);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		Contexto.getContexto().setNumeroBloco(1);
	}
	
	
	@Override
	public void initialize() {
		
		// One Action variable is reused. Each instance gets all its forwards before addAction
		// registers it and the variable is reassigned.
		Action action;
		
		// capturaIdentificacaoPagamento
		action = new Action("capturaIdentificacaoPagamento", MicCapturaIdentificacaoPagamento.class);
		// FILLED is routed exactly like SUCCESS.
		action.addActionForward(new ActionForward("SUCCESS", "joinIdentificacaoPagamento"));
		action.addActionForward(new ActionForward("FILLED", "joinIdentificacaoPagamento"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));	
		addAction(action);
		// joinIdentificacaoPagamento 
		action = new Action("joinIdentificacaoPagamento", MicJoinIdentificacaoPagamento.class);
		// MicJoinIdentificacaoPagamento is registered under three keys. Its two success results
		// choose card or barcode, and the key decides where each leads. Here card goes to the
		// value/consulta join and barcode goes to barcode capture.
		action.addActionForward(new ActionForward("SUCCESS_CARTAO", "joinOperacaoPagamentoFaturaCartaoValor"));
		action.addActionForward(new ActionForward("SUCCESS_CODIGO_BARRAS", "capturaCodigoBarras"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		// joinOperacaoPagamentoFaturaCartaoValor
		action = new Action("joinOperacaoPagamentoFaturaCartaoValor", MicJoinOperacaoPagamentoFaturaCartao.class);
		// A consulta skips amount entry and reads the card at once, while a pagamento reads the
		// amount first. The same class appears later as joinOperacaoPagamentoFaturaCartao with
		// different targets.
		action.addActionForward(new ActionForward("SUCCESS_CONSULTA", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("SUCCESS_PAGAMENTO", "leituraValor"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		//	leituraValor
		action = new Action("leituraValor",  MicLeituraValor.class);
		// INVALID_NUMBER loops back to leituraValor itself, so the amount prompt is entered again
		// rather than ending the process.
		action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);
		//subProcessLeituraCartao
		action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		action.addActionForward(new ActionForward("FILLED", "solicita1F"));
		// Both cancel results end at STATE_USER_CANCEL_INTERNAL, unlike leituraValor and the
		// capture steps, which use STATE_USER_CANCEL.
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
		
		//capturaCodigoBarras	
		action = new Action("capturaCodigoBarras", MicCapturaCodigoBarras.class);
		// The barcode branch runs barcode capture, validation, document value and due date, then
		// joins the card branch at solicita1F.
		action.addActionForward(new ActionForward("SUCESS", "validaCodigoBarras"));
		action.addActionForward(new ActionForward("FILLED", "validaCodigoBarras"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		// validaCodigoBarras		
		action = new Action("validaCodigoBarras", MicValidaCodigoBarras.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaValorDocumento"));
		// UNECESSARY and BARCODE_BYPASS are routed like SUCESS, so value capture follows them as
		// well.
		action.addActionForward(new ActionForward("UNECESSARY", "capturaValorDocumento"));
		action.addActionForward(new ActionForward("BARCODE_BYPASS", "capturaValorDocumento"));
		// These three results send the flow back to barcode capture for another read; for example,
		// DOCUMENT_ALREADY_READ re-prompts instead of ending the operation.
		action.addActionForward(new ActionForward("INVALID_CODE", "capturaCodigoBarras"));
		action.addActionForward(new ActionForward("DOCUMENT_ALREADY_READ", "capturaCodigoBarras"));
		action.addActionForward(new ActionForward("CONTINUE_READING", "capturaCodigoBarras"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		//capturaValorDocumento				
		action = new Action("capturaValorDocumento", MicCapturaValorDocumentoCorBan.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaDataVencimentoCorBan"));
		action.addActionForward(new ActionForward("FILLED", "capturaDataVencimentoCorBan"));
		// CONFIRM_VALUE, INVALID_CONFIRMATION and INVALID_NUMBER re-enter this same step. Of the
		// confirmation failures, only the _AC variant ends the process, at
		// STATE_ERROR_INTEGRATOR_AC.
		action.addActionForward(new ActionForward("CONFIRM_VALUE", "capturaValorDocumento"));
		action.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaValorDocumento"));
		action.addActionForward(new ActionForward("INVALID_CONFIRMATION_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValorDocumento"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		//capturaDataVencimentoCorBan
		action = new Action("capturaDataVencimentoCorBan", MicCapturaDataVencimentoCorBan.class);
		// Both branches meet at solicita1F: the barcode branch after its due date, and the card
		// branch after card reading.
		action.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		action.addActionForward(new ActionForward("FILLED", "solicita1F"));
		action.addActionForward(new ActionForward("INVALID_DATE", "capturaDataVencimentoCorBan"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));		
		addAction(action);
		
		// solicita1F
		action = new Action("solicita1F", MicEnvio1FPagamentoFaturaCartao.class);
		// UNECESSARY continues like SUCESS. Table-load and card re-read requests return to
		// subProcessLeituraCartao, and all three error results go to trataResposta1F rather than
		// ending the process.
		action.addActionForward(new ActionForward("SUCESS", "joinIdentificacaoPagamentoCapturaVencimento"));	
		action.addActionForward(new ActionForward("UNECESSARY", "joinIdentificacaoPagamentoCapturaVencimento"));
		action.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1F"));
		action.addActionForward(new ActionForward("ERROR_AC", "trataResposta1F"));
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));		
		addAction(action);
		
		
		
		// trataResposta1F
        action = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
        // MicVerificaComunicacaoCTF is used under two keys. Here ERRO or USER_CANCEL_1F starts
        // card recovery through joinCartaoErro instead of ending, and only ERRO_RETURN_AC ends the
        // process.
        action.addActionForward(new ActionForward("SUCESS", "joinIdentificacaoPagamentoCapturaVencimento"));	
        action.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
        action.addActionForward(new ActionForward("USER_CANCEL_1F", "joinCartaoErro"));
        action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);
        
        //joinCartaoErro
        action = new Action("joinCartaoErro", MicJoinCartao.class);
        // On the recovery path, a chip card or an ERROR result passes through removeCard first,
        // while every other card kind goes straight back to subProcessLeituraCartao.
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR", "removeCard"));
        addAction(action);
        //removeCard
        action = new Action("removeCard", MicRemoveCard.class);
        // Both removal outcomes restart card reading, so a failed removal does not stop the retry
        // loop.
        action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
        action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(action);
		//joinIdentificacaoPagamentoCapturaVencimento
		action = new Action("joinIdentificacaoPagamentoCapturaVencimento", MicJoinIdentificacaoPagamento.class);
		// After 1F, card payments check card data in joinCartao, while barcode payments go
		// straight to the operation join.
		action.addActionForward(new ActionForward("SUCCESS_CARTAO", "joinCartao"));
		action.addActionForward(new ActionForward("SUCCESS_CODIGO_BARRAS", "joinOperacaoPagamentoFaturaCartao"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		// joinCardVerificaCargaCredito
		action = new Action("joinCartao", MicJoinCartao.class);
		// Chip, magnetic and contactless cards skip the expiry step, and only a typed card goes
		// through verificaVencimentoCartao. ERROR leaves through STATE_REDIRECT, which appears
		// nowhere else in this process.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "joinOperacaoPagamentoFaturaCartao"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "joinOperacaoPagamentoFaturaCartao"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "joinOperacaoPagamentoFaturaCartao"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "joinOperacaoPagamentoFaturaCartao"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimentoCartao"));
		action.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(action);		
		
		
  		//verificaVencimentoCartao
		action = new Action("verificaVencimentoCartao", MicVencimentoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "joinOperacaoPagamentoFaturaCartao"));
		action.addActionForward(new ActionForward("FILLED", "joinOperacaoPagamentoFaturaCartao"));
		action.addActionForward(new ActionForward("UNECESSARY", "joinOperacaoPagamentoFaturaCartao"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// ERRO_INVALID_DATA re-prompts here and ERRO_INVALID_DATA_21YEAR forces a new card read.
		// Each has an _AC variant that ends at STATE_ERROR_INTEGRATOR_AC instead.
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimentoCartao"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		//joinOperacaoPagamentoFaturaCartao
		action = new Action("joinOperacaoPagamentoFaturaCartao", MicJoinOperacaoPagamentoFaturaCartao.class);
		// A consulta goes straight to the request, while a pagamento first settles how the payment
		// is made.
		action.addActionForward(new ActionForward("SUCCESS_CONSULTA", "solicitacaoPagamentoFaturaCartao"));
		action.addActionForward(new ActionForward("SUCCESS_PAGAMENTO", "validaMultiplasFormasPagamento"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		//validaMultiplasFormasPagamento
		action = new Action("validaMultiplasFormasPagamento", MicValidaMultiplasFormasPagamento.class);
		// Only three results are mapped. NOT_REQUIRED leads to choosing a payment type, while
		// SUCESS and FILLED skip that choice.
		action.addActionForward(new ActionForward("SUCESS", "joinIdentificacaoPagamentoExibeDados"));	
		action.addActionForward(new ActionForward("FILLED", "joinIdentificacaoPagamentoExibeDados"));	
		action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaTipoPagamentoDinamico"));		
		addAction(action);
		

		// capturaTipoPagamentoDinamico
		action = new Action("capturaTipoPagamentoDinamico", MicCapturaTipoPagamentoDinamico.class);
		action.addActionForward(new ActionForward("SUCESS", "joinTipoPagamentoDinamico"));
		action.addActionForward(new ActionForward("FILLED", "joinTipoPagamentoDinamico"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		// joinTipoPagamentoDinamico
		action = new Action("joinTipoPagamentoDinamico", MicJoinTipoPagamentoDinamico.class);
		// Every payment-type result leads to the same display join, so the chosen type does not
		// affect routing here.
		action.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DINHEIRO", "joinIdentificacaoPagamentoExibeDados"));
		action.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CHEQUE", "joinIdentificacaoPagamentoExibeDados"));
		action.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CHEQUE_BANCO", "joinIdentificacaoPagamentoExibeDados"));
		action.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DEBITO", "joinIdentificacaoPagamentoExibeDados"));
		action.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CREDITO", "joinIdentificacaoPagamentoExibeDados"));
		action.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CARTAO_PROPRIO", "joinIdentificacaoPagamentoExibeDados"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		
		//joinIdentificacaoPagamentoExibeDados                                  	
		action = new Action("joinIdentificacaoPagamentoExibeDados", MicJoinIdentificacaoPagamento.class);
		// A barcode payment shows its correspondent-banking data, with an abort option, before the
		// request. A card payment goes straight to the request.
		action.addActionForward(new ActionForward("SUCCESS_CARTAO", "solicitacaoPagamentoFaturaCartao"));
		action.addActionForward(new ActionForward("SUCCESS_CODIGO_BARRAS", "exibeDadosCorrespondenteBancario"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		
		
		//exibeDadosCorrespondenteBancario
		action = new Action("exibeDadosCorrespondenteBancario", MicExibeDadosCorrespondenteBancario.class);
		action.addActionForward(new ActionForward("SUCESS", "solicitacaoPagamentoFaturaCartao"));
		action.addActionForward(new ActionForward("ABORT", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ABORT_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(action);
		
		//solicitacaoPagamentoFaturaCartao
		action = new Action("solicitacaoPagamentoFaturaCartao", MicSolicitacaoPagamentoFaturaCartao.class);
		// All three results, including ERRO_TRANS_JA_EFETUADA and ERROR, go to the communication
		// check, which alone chooses between STATE_SUCESS and STATE_ERROR_INTEGRATOR_AC.
		action.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(action);
		
		//verificaComunicaoSolicitacao
		action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
	
		// The start key is set before the two card-removal actions are added. No forward above
		// targets those two actions, so they are reached only through joinRemoveCard.
		setStartKeyAction("capturaIdentificacaoPagamento");
		
		// joinRemoveCard maps only SUCESS_CHIPCARD and ERROR, and both lead to removeCardFinally.
		// Other card kinds get no forward from this action.
		action = new Action("joinRemoveCard", MicJoinCartao.class);
        action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        addAction(action);
        
        // removeCardFinally has no forwards, so nothing follows it in this graph.
        action = new Action("removeCardFinally", MicRemoveCard.class);
        addAction(action);
		
		// joinRemoveCard is the end key action and the entry point to the card-removal tail.
		setEndKeyAction("joinRemoveCard");		

	}

}
