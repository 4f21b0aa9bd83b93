/*
 * Builds the state graph for SAA transactions. The constructor sets the operation type in the
 * shared Contexto and turns its EMV flow flag off. initialize registers named actions bound to
 * micro-operation classes, with forwards from outcome names to the next key or to a terminal
 * STATE_ constant. The path reads the amount and optionally the installment count, then either
 * reads a card or runs limpaSaidaApiTef. It then decides whether a 1F request is needed, may
 * capture an expiry date and read the PIN, and finally sends the SAA request. Both outcomes of
 * that request pass a communication check before the process ends.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataVencimentoCartaoPresente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcelaPlanoPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FTransacoesSAA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoin1FOperacoesSAA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinDataVencimentoCartaoPresenteOperacoesSAA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinLeituraCartaoOperacoesSAA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinNumeroParcelasOperacoesSAA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLimpaSaida;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoTransacoesSAA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessTransacoesSAA extends com.fensaro.ctfclient.operacoes.Process{

	/**
	 * Only the operation type and fluxoEmv=false are written to Contexto; nothing in
	 * EntradaApiTefC is set here.
	 */
	public ProcessTransacoesSAA(ProcessConstructorArguments  processConstructorArguments, String tipoOperacao) {
		super(processConstructorArguments);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		Contexto.getContexto().setFluxoEmv(false);
	}

	/**
	 * Only the key string passed to Action identifies an action; the Java variable name plays no
	 * part. So subProcessLeituraCartaoCredito is reached by forwards naming
	 * subProcessLeituraCartao, and Join1FOperacoesSAA is reached by its capital-J key.
	 */
	@Override
	public void initialize() {
		
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		// INVALID_NUMBER reruns this same action. There is no NOT_REQUIRED forward here, unlike in
		// the generic process.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("SUCESS", "joinNumeroParcelasOperacoesSAA"));
		leituraValor.addActionForward(new ActionForward("FILLED", "joinNumeroParcelasOperacoesSAA"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);

		Action joinNumeroParcelasOperacoesSAA = new Action("joinNumeroParcelasOperacoesSAA", MicJoinNumeroParcelasOperacoesSAA.class);
		// Outcome names are taken from constants on MicJoinNumeroParcelasOperacoesSAA. Both
		// branches meet at joinLeituraCartaoOperacoesSAALimpaSaida.
		joinNumeroParcelasOperacoesSAA.addActionForward(new ActionForward(MicJoinNumeroParcelasOperacoesSAA.LER_NUMERO_PARCELAS, "capturaNumeroParcelaPlanoPagamento"));
		joinNumeroParcelasOperacoesSAA.addActionForward(new ActionForward(MicJoinNumeroParcelasOperacoesSAA.NAO_LER_NUMERO_PARCELAS,"joinLeituraCartaoOperacoesSAALimpaSaida"));
		addAction(joinNumeroParcelasOperacoesSAA);

		Action capturaNumeroParcelaPlanoPagamento = new Action("capturaNumeroParcelaPlanoPagamento", MicCapturaNumeroParcelaPlanoPagamento.class);
		capturaNumeroParcelaPlanoPagamento.addActionForward(new ActionForward("SUCCESS", "joinLeituraCartaoOperacoesSAALimpaSaida"));
		capturaNumeroParcelaPlanoPagamento.addActionForward(new ActionForward("FILLED", "joinLeituraCartaoOperacoesSAALimpaSaida"));
		// PARCELA_INVALIDA reruns the capture, while USER_CANCEL ends in STATE_USER_CANCEL.
		capturaNumeroParcelaPlanoPagamento.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcelaPlanoPagamento"));
		capturaNumeroParcelaPlanoPagamento.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(capturaNumeroParcelaPlanoPagamento);
		
		// Card-read decision used on the first pass: READ_CARD reads a card, while
		// READ_CARTAO_ASSOCIADO and NO_CARD both run limpaSaidaApiTef before the 1F decision. Its
		// twin joinLeituraCartaoOperacoesSAA makes the same choice but skips limpaSaidaApiTef; it
		// is reached only from the date capture's FILLED outcome.
		Action joinLeituraCartaoOperacoesSAALimpaSaida = new Action("joinLeituraCartaoOperacoesSAALimpaSaida", MicJoinLeituraCartaoOperacoesSAA.class);
		joinLeituraCartaoOperacoesSAALimpaSaida.addActionForward(new ActionForward(MicJoinLeituraCartaoOperacoesSAA.READ_CARD, "subProcessLeituraCartao"));
		joinLeituraCartaoOperacoesSAALimpaSaida.addActionForward(new ActionForward(MicJoinLeituraCartaoOperacoesSAA.READ_CARTAO_ASSOCIADO, "limpaSaidaApiTef"));
		joinLeituraCartaoOperacoesSAALimpaSaida.addActionForward(new ActionForward(MicJoinLeituraCartaoOperacoesSAA.NO_CARD,"limpaSaidaApiTef"));
		addAction(joinLeituraCartaoOperacoesSAALimpaSaida);
		
		Action limpaSaidaApiTef = new Action("limpaSaidaApiTef", MicLimpaSaida.class);
		limpaSaidaApiTef.addActionForward(new ActionForward("SUCCESS", "Join1FOperacoesSAA"));
		addAction(limpaSaidaApiTef);
		
		Action joinLeituraCartaoOperacoesSAA = new Action("joinLeituraCartaoOperacoesSAA", MicJoinLeituraCartaoOperacoesSAA.class);
		joinLeituraCartaoOperacoesSAA.addActionForward(new ActionForward(MicJoinLeituraCartaoOperacoesSAA.READ_CARD, "subProcessLeituraCartao"));
		joinLeituraCartaoOperacoesSAA.addActionForward(new ActionForward(MicJoinLeituraCartaoOperacoesSAA.READ_CARTAO_ASSOCIADO, "Join1FOperacoesSAA"));
		joinLeituraCartaoOperacoesSAA.addActionForward(new ActionForward(MicJoinLeituraCartaoOperacoesSAA.NO_CARD,"Join1FOperacoesSAA"));
		addAction(joinLeituraCartaoOperacoesSAA);
		
		// EXECUTAR_1F sends a 1F request. NAO_EXECUTAR_1F goes straight to the SAA request,
		// skipping the date and PIN steps.
		Action Join1FOperacoesSAA = new Action("Join1FOperacoesSAA", MicJoin1FOperacoesSAA.class);
		Join1FOperacoesSAA.addActionForward(new ActionForward("EXECUTAR_1F", "solicita1F"));
		Join1FOperacoesSAA.addActionForward(new ActionForward("NAO_EXECUTAR_1F", "solicitacaoTransacoesSAA"));
		addAction(Join1FOperacoesSAA);
		
		// Unlike the generic process, there is no SUBPROCESS_CREDITO_CELULAR forward; every
		// success goes on to the 1F request.
		Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);		
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "solicita1F"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartaoCredito);
		
		Action solicita1F = new Action("solicita1F", MicEnvio1FTransacoesSAA.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "joinDataVencimentoCartaoPresenteOperacoesSAA"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "joinDataVencimentoCartaoPresenteOperacoesSAA"));
		// ERRO and ERRO_TRANSGENERICA both go to the communication check. SOLICITA_CARGA_TABELA
		// and REFAZER_LEITURA_CARTAO restart card reading, even on a path where NO_CARD skipped it
		// earlier.
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		addAction(solicita1F);	
		
		Action joinDataVencimentoCartaoPresenteOperacoesSAA = new Action("joinDataVencimentoCartaoPresenteOperacoesSAA", MicJoinDataVencimentoCartaoPresenteOperacoesSAA.class);
		joinDataVencimentoCartaoPresenteOperacoesSAA.addActionForward(new ActionForward("LER_DATA_VENCIMENTO", "capturaDataVencimentoCartaoPresente"));
		joinDataVencimentoCartaoPresenteOperacoesSAA.addActionForward(new ActionForward("NAO_LER_DATA_VENCIMENTO", "subProcessLeituraPin"));
		addAction(joinDataVencimentoCartaoPresenteOperacoesSAA);
		
		Action capturaDataVencimentoCartaoPresente = new Action("capturaDataVencimentoCartaoPresente", MicCapturaDataVencimentoCartaoPresente.class);
		capturaDataVencimentoCartaoPresente.addActionForward(new ActionForward("SUCCESS", "subProcessLeituraPin"));
		// FILLED does not go to PIN entry. It returns to joinLeituraCartaoOperacoesSAA, which
		// decides the card read and the 1F step again, so the 1F and date cycle can repeat.
		// INVALID_DATE reruns this capture.
		capturaDataVencimentoCartaoPresente.addActionForward(new ActionForward("FILLED", "joinLeituraCartaoOperacoesSAA"));
		capturaDataVencimentoCartaoPresente.addActionForward(new ActionForward("INVALID_DATE", "capturaDataVencimentoCartaoPresente"));
		capturaDataVencimentoCartaoPresente.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaDataVencimentoCartaoPresente);
		
		// Here ERRO ends the process in the integrator error state and SUCESS continues to PIN
		// entry. In the generic process, by contrast, ERRO leads back to card reading.
		Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "subProcessLeituraPin"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1F);
		
		// SUCESS and NOTREQUIRED both reach the SAA request. A cancel here ends in
		// STATE_USER_CANCEL_INTERNAL, whereas cancels during amount, installment or date capture
		// end in STATE_USER_CANCEL.
		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);		
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitacaoTransacoesSAA"));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoTransacoesSAA"));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraPin);	
		
		// Both outcomes go to the same check, and verificaComunicaoSolicitacao then chooses
		// between STATE_SUCESS and STATE_ERROR_INTEGRATOR_AC.
		Action solicitacaoTransacoesSAA = new Action("solicitacaoTransacoesSAA", MicSolicitacaoTransacoesSAA.class);
		solicitacaoTransacoesSAA.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		solicitacaoTransacoesSAA.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(solicitacaoTransacoesSAA);
		
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);

		// The flow begins directly at amount entry, with no menu step before it.
		setStartKeyAction("leituraValor");
		
		// No forward above targets this pair. joinRemoveCard is registered as the end key action
		// and passes chip cards and errors to removeCardFinally, which declares no forwards.
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);		
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(joinRemoveCard);
		
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(removeCardFinally);

		setEndKeyAction("joinRemoveCard");		
	}

}
