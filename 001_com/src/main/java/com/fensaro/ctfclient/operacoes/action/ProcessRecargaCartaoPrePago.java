/*
 * Defines the prepaid card top-up flow as a table of named actions. Each Action pairs a key with a
 * micro-operation class, and its ActionForwards pair an outcome name with the key of the next
 * action or with a terminal state constant. The constructor records the operation type and copies
 * the integration input's transaction number and value into the shared Contexto. initialize wires
 * the steps in this order: amount entry, card reading, 1F request, product choice, card-type
 * branching, card data capture, chip or PIN, the top-up request, chip finish, communication checks
 * and undo. A separate remove-card pair is marked as the end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FRecargaCartaoPrePago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoRecargaCartaoPrePago;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessRecargaCartaoPrePago extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Stores the integration input in the context returned by Contexto.getContexto() and sets the
	 * operation type from OperationEnum.OP_RECARGA_CARTAO_PREPAGO. super(args) must come first,
	 * since Java allows nothing before the superclass constructor call.
	 */
	public ProcessRecargaCartaoPrePago(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
		super(args);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_RECARGA_CARTAO_PREPAGO.getDescription());
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		// The transaction number and value are copied from the integration input into the object
		// returned by getEntradaApiTefC, so that object holds the same number and amount as the
		// integration input.
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
	}

	@Override
	public void initialize() {
		// This is the start action, as set by setStartKeyAction. INVALID_NUMBER forwards back to
		// leituraValor, so a rejected amount is asked for again. SUCESS and FILLED both continue
		// to card reading. ERROR_AC and USERCANCEL end the process in terminal states.
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);

		// Card reading is the step that many later failures return to, including table loading,
		// expiry, the last digits, fallback and communication errors. Both cancel outcomes end in
		// STATE_USER_CANCEL_INTERNAL, unlike the amount step, which uses STATE_USER_CANCEL.
		Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao",
				MicSubProcessLeituraCartao.class);
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "solicita1F"));
		subProcessLeituraCartaoCredito
				.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito
				.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartaoCredito);
		
		// A 1F error does not end the flow. It goes to verificaComunicao1F, which can still
		// continue to joinVerificaCartao. SOLICITA_CARGA_TABELA sends the flow back to card
		// reading.
		Action solicita1F = new Action("solicita1F", MicEnvio1FRecargaCartaoPrePago.class);
        solicita1F.addActionForward(new ActionForward("SUCESS", "capturaProduto"));
        solicita1F.addActionForward(new ActionForward("UNECESSARY","capturaProduto"));
        solicita1F.addActionForward(new ActionForward("ERRO","verificaComunicao1F"));
        solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
        addAction(solicita1F);
        
        // PRODUTO_SELECIONADO runs a second 1F request under its own key, solicita1FProduto,
        // before card-type branching. PRODUTO_DEFAULT skips that request and goes straight to
        // joinVerificaCartao.
        Action selecionaProduto = new Action("capturaProduto", MicCapturaProdutoDinamico.class);
        selecionaProduto.addActionForward(new ActionForward("PRODUTO_SELECIONADO","solicita1FProduto"));
        selecionaProduto.addActionForward(new ActionForward("PRODUTO_DEFAULT","joinVerificaCartao"));
        selecionaProduto.addActionForward(new ActionForward("CANCELADO_USUARIO",STATE_USER_CANCEL));
        addAction(selecionaProduto);
        
        // This step uses the same micro-operation class as solicita1F but has a separate key, so
        // it has its own forwards. On error it goes to verificaComunicao1FProduto instead of
        // verificaComunicao1F.
        Action solicita1FProduto = new Action("solicita1FProduto", MicEnvio1FRecargaCartaoPrePago.class);
        solicita1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
        solicita1FProduto.addActionForward(new ActionForward("UNECESSARY","joinVerificaCartao"));
        solicita1FProduto.addActionForward(new ActionForward("ERRO","verificaComunicao1FProduto"));
        solicita1FProduto.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
        addAction(solicita1FProduto);

        // The forwards are identical to verificaComunicao1F. SUCESS continues, ERRO restarts card
        // reading and ERRO_RETURN_AC ends with the integrator error state.
        Action verificaComunicao1FProduto = new Action("verificaComunicao1FProduto", MicVerificaComunicacaoCTF.class);
        verificaComunicao1FProduto.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
        verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
        verificaComunicao1FProduto.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicao1FProduto);
        
		// This first card-type branch decides whether the expiry date is checked. Only
		// SUCESS_TYPEDCARD goes to verificaVencimento. Chip, contactless and magnetic cards skip
		// straight to captura4UltimosDigito. ERROR ends in STATE_REDIRECT.
		Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(joinVerificaCartao);
		
		// The ERRO forward restarts card reading, so a failed check after the 1F request leads to
		// a new card read instead of ending the process.
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
        verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
        verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicao1F);
		
		// A plain ERRO_INVALID_DATA asks for the date again. The _AC variants end with the
		// integrator error state instead. ERRO_INVALID_DATA_21YEAR returns to card reading rather
		// than to this step.
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimento);

		// SUCESS and UNECESSARY both continue to the security code. ERRO_NOT_VALID restarts card
		// reading, while ERRO_NOT_VALID_AC ends with the integrator error state.
		Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(captura4UltimosDigito);
		
		// Three outcomes loop back to this same key: INVALID_LENGTH, ERRO_IS_REQUIRED and
		// USERCANCEL_MOTIVO. Only USERCANCEL and INVALID_LENGTH_AC end the process from here.
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "joinCartao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "joinCartao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);
		
		// This second card-type branch picks the verification path. Chip and contactless EMV cards
		// go to subProcessGoOnChip. Contactless stripe, magnetic and typed cards go to PIN
		// reading. Both paths converge on solicitaRecargaCartaoPrePago.
		Action joinCartao = new Action("joinCartao", MicJoinCartao.class);
		joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartao);
	    
        // ERROR_FALLBACK does not end the process. It routes through removeCardErro and then back
        // to card reading.
        Action goOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
        goOnChip.addActionForward(new ActionForward("SUCESS", "solicitaRecargaCartaoPrePago"));
        goOnChip.addActionForward(new ActionForward("NOTREQUIRED", "solicitaRecargaCartaoPrePago"));
        goOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        goOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        goOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        goOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
        addAction(goOnChip);

		// Both outcomes lead back to subProcessLeituraPin's sibling start point, card reading, so
		// a failed removal still restarts the read.
		Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
		removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
        addAction(removeCardErro);

        // NOTREQUIRED is treated like SUCESS and moves on to the top-up request. This step has no
        // USERCANCEL_INTERNAL forward, unlike the chip step.
        Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
        subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitaRecargaCartaoPrePago"));
        subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitaRecargaCartaoPrePago"));
        subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
        subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
        addAction(subProcessLeituraPin);
        
        // Forwards point to the key solicitaRecargaCartaoPrePago, not to the local variable's
        // name. SUCCESS, an authorizer rejection and ERROR all go to the statistics step.
        // ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO skip statistics and chip finish and go
        // straight to the closing communication check.
        Action solicitaResgateFidelidade = new Action("solicitaRecargaCartaoPrePago", MicSolicitacaoRecargaCartaoPrePago.class);
		solicitaResgateFidelidade.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		solicitaResgateFidelidade.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		solicitaResgateFidelidade.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		solicitaResgateFidelidade.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitaResgateFidelidade.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(solicitaResgateFidelidade);

		// All three outcomes forward to joinCartaoFinishChip, so the statistics result never
		// changes the path taken.
		Action estatisticaComunicacao = new Action("estatisticaVerificaComunicacao",MicEstatisticaVerificaComunicacaoCTF.class);
		estatisticaComunicacao.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		estatisticaComunicacao.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		estatisticaComunicacao.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(estatisticaComunicacao);
		
		// This third card-type branch decides whether the chip is finished. Only chip and
		// contactless EMV cards reach finishChip. ERROR ends in STATE_ERROR.
		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		// A typed card has no chip to finish; it goes straight to the closing communication
		// check.
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartaoFinishChip);
		
		// Most outcomes, including host denial and ERRO, go to the closing communication check.
		// SUCESS_NEGADA_CARTAO takes a longer path: trataRespostaCartao, then
		// exibeMensagemFinishChip, then desfazimentoOperacao. ERRO_FINISH_CHIP goes directly to
		// desfazimentoOperacao.
		Action finishChip = new Action("finishChip", MicFinishChip.class);
        finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
        finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
        finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
        addAction(finishChip);

        // This step reuses the communication-check class under a separate key. Both of its
        // outcomes lead to the message display, so its result only decides timing, not the route.
        Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
        trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
        trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
        addAction(trataRespostaCartao);

        // Its only forward is SUCESS, and it leads into the undo of the current transaction.
        Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
        exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
        addAction(exibeMensagemFinishChip);
        
        // This is the closing check for most paths. SUCESS ends in STATE_SUCESS, and ERRO ends
        // with the integrator error state rather than STATE_ERROR.
        Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(verificaComunicaoSolicitacao);
        
        // Both the card-declined path and the chip-finish-error path end here. A successful undo
        // maps to STATE_SUCESS, and a failed one maps to STATE_ERROR.
        Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
        desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
        desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        addAction(desfazimentoOperacao);

		// Sets leituraValor as the first action run. The remove-card actions below are registered
		// after this call.
		setStartKeyAction("leituraValor");		
		
		
		// Only SUCESS_CHIPCARD and ERROR have forwards here, and both lead to removeCardFinally.
		// No forwards are registered for the other card types.
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
        joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
        joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
        addAction(joinRemoveCard);
        
        // No forwards are added, so removeCardFinally has no next action after it.
        Action removerCard = new Action("removeCardFinally", MicRemoveCard.class);
        addAction(removerCard);
        // Marks joinRemoveCard, not removeCardFinally, as the end key, so the card-type check runs
        // before any removal.
        setEndKeyAction("joinRemoveCard");
	}
}
