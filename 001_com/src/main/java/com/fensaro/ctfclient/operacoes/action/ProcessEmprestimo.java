/*
 * Defines a card transaction as a table of named steps. Each Action pairs a step key with the
 * micro-operation class that performs it, and each ActionForward maps an outcome string of that
 * micro-operation to the next step key or to a terminal STATE_ constant of the base Process. The
 * constructor first copies the operation, the integration input and the transaction number and
 * value into the shared context. Control starts at leituraValor, then passes through card reading,
 * the 1F message, card-data capture, the MicSolicitacaoEmprestimo request and the chip finish. It
 * ends at verificaComunicaoSolicitacao or desfazimentoOperacao, and joinRemoveCard is registered
 * as the end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaFinanciamentoEmprestimo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FEmprestimo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEmprestimo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessEmprestimo extends com.fensaro.ctfclient.operacoes.Process{
	
	/**
	 * Fills the shared context from the caller's input before initialize builds the steps. The
	 * operation and the whole input object are stored at context level, and the transaction number
	 * and value are stored on the context's EntradaApiTefC object.
	 */
	public ProcessEmprestimo(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaCTFClientCtrl){
		super(processConstructorArguments);
		
		ContextoCTFClient context = Contexto.getContexto(); 
		context.setOperacao(entradaCTFClientCtrl.getOperacao());
		Contexto.getContexto().setEntradaIntegracao(entradaCTFClientCtrl);
		context.getEntradaApiTefC().setNumeroTransacao(entradaCTFClientCtrl.getNumeroTransacao());
		context.getEntradaApiTefC().setValorTransacao(entradaCTFClientCtrl.getValorTransacao());
		
	}

	/**
	 * Registers each step with addAction, and a forward's target is either another key registered
	 * here or a STATE_ constant inherited from Process. Several micro-operation classes are
	 * registered under more than one key with different forwards, so the same class leads to
	 * different next steps depending on where it sits in the flow.
	 */
	@Override
	public void initialize(){
		
		// First step. INVALID_NUMBER re-runs this same step, while ERROR_AC ends in
		// STATE_ERROR_INTEGRATOR_AC instead of retrying; most later steps follow the same pattern
		// for their _AC outcomes. SUCESS and FILLED both continue to card reading.
		Action adpLeituraValor = new Action("leituraValor", MicLeituraValor.class);
		adpLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));		
		adpLeituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));		
		adpLeituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		adpLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		adpLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(adpLeituraValor);
		
		
		// Card reading is re-entered from several later steps: SOLICITA_CARGA_TABELA, a failed 1F
		// communication check, ERRO_INVALID_DATA_21YEAR, ERRO_NOT_VALID and the chip fallback.
		// This makes it the restart point of the flow. USERCANCEL and USERCANCEL_INTERNAL both end
		// in STATE_USER_CANCEL_INTERNAL, unlike leituraValor's USERCANCEL, which ends in
		// STATE_USER_CANCEL.
		Action adpLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		adpLeituraCartao.addActionForward(new ActionForward("SUCESS","solicita1F"));
		adpLeituraCartao.addActionForward(new ActionForward("FILLED","solicita1F"));
		
		adpLeituraCartao.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		adpLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		adpLeituraCartao.addActionForward(new ActionForward("ERRO",STATE_ERROR));

		addAction(adpLeituraCartao);
		
		// envia a mensagem 1F ao CTF
		Action solicitacao1F = new Action("solicita1F", MicEnvio1FEmprestimo.class);
		solicitacao1F.addActionForward(new ActionForward("SUCESS","joinVerificaCartao"));
		solicitacao1F.addActionForward(new ActionForward("UNECESSARY","joinVerificaCartao"));
		solicitacao1F.addActionForward(new ActionForward("ERRO","verificaComunicao1F"));
		// SOLICITA_CARGA_TABELA sends control back to card reading, so the card is read again
		// before 1F is sent again. ERRO goes to a communication check rather than ending the flow.
		solicitacao1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
		addAction(solicitacao1F);
		
		// Communication check after a failed 1F. SUCESS continues as if 1F had succeeded, ERRO
		// returns to card reading for another attempt, and ERRO_RETURN_AC ends in the integrator
		// error state.
		Action verificaComunicacao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunicacao1F.addActionForward(new ActionForward("SUCESS","joinVerificaCartao"));
		verificaComunicacao1F.addActionForward(new ActionForward("ERRO","subProcessLeituraCartao"));
		verificaComunicacao1F.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicacao1F);
		
		// First of four MicJoinCartao steps, each branching on the card-type outcome. Here only
		// SUCESS_TYPEDCARD takes the extra expiry step, and the other card types go straight to
		// the last-digits capture. ERROR goes to STATE_REDIRECT, while the joinCartao and
		// joinCartaoFinishChip steps send ERROR to STATE_ERROR.
		Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD","captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimento"));
		joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(joinVerificaCartao);
		
		// Expiry check, reached only from the typed-card branch. ERRO_INVALID_DATA asks again,
		// ERRO_INVALID_DATA_21YEAR restarts from card reading, and each _AC variant ends in the
		// integrator error state instead.
		Action microoperacaoVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		microoperacaoVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		microoperacaoVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		microoperacaoVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		
		microoperacaoVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		microoperacaoVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		microoperacaoVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		microoperacaoVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		microoperacaoVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(microoperacaoVencimento);	
		
		// ERRO_NOT_VALID restarts from card reading rather than asking for the digits again, and
		// UNECESSARY continues exactly like SUCESS.
		Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(captura4UltimosDigito);
		
		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all re-run this step. Of the
		// listed outcomes, only FILLED, SUCESS, USERCANCEL and INVALID_LENGTH_AC leave it.
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		
		addAction(capturaCodigoSeguranca);
		
		// IS_SEARCH ends the flow in STATE_SUCESS right after card-data capture, skipping
		// financing, PIN, the request and the chip finish. IS_NOT_SEARCH continues with the
		// financing choice.
		Action verificaConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		verificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		verificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "financiamentoEmprestimo"));
		addAction(verificaConsulta);
		
		// SIMULACAO and PARCELADO go through capturaNumeroParcela first. FILLED, UNECESSARY and
		// AVISTA skip it and go straight to capturaInformacoesAdicionais. ERROR ends in the
		// integrator error state.
		Action financiamentoEmprestimo = new Action("financiamentoEmprestimo", MicCapturaFinanciamentoEmprestimo.class);
		financiamentoEmprestimo.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
		financiamentoEmprestimo.addActionForward(new ActionForward("UNECESSARY", "capturaInformacoesAdicionais"));
		financiamentoEmprestimo.addActionForward(new ActionForward("SIMULACAO", "capturaNumeroParcela"));
		financiamentoEmprestimo.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		financiamentoEmprestimo.addActionForward(new ActionForward("AVISTA", "capturaInformacoesAdicionais"));
		financiamentoEmprestimo.addActionForward(new ActionForward("PARCELADO", "capturaNumeroParcela"));
		financiamentoEmprestimo.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(financiamentoEmprestimo);
		
		// Outcome keys here are spelled SUCCESS, NOT_REQUIRED and USER_CANCEL, unlike the SUCESS
		// and USERCANCEL keys of the earlier steps. PARCELA_INVALIDA asks again, while
		// PARCELA_INVALIDA_AC ends in the integrator error state.
		Action capturaParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		capturaParcela.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
	    capturaParcela.addActionForward(new ActionForward("SUCCESS", "capturaInformacoesAdicionais"));
	    capturaParcela.addActionForward(new ActionForward("NOT_REQUIRED", "capturaInformacoesAdicionais"));
		capturaParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		capturaParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaParcela);
		
		// Both paths from the financing choice meet here, and both SUCESS and NOT_REQUIRED lead to
		// the second card-type branch.
		Action capturaInformacoesAdicionais = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
		capturaInformacoesAdicionais.addActionForward(new ActionForward("SUCESS", "joinCartao"));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaInformacoesAdicionais.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(capturaInformacoesAdicionais);
		
		// Second card-type branch. Chip and contactless EMV cards go through
		// MicSubProcessGoOnChip, while SUCESS_CONTACTLESS_TARJA, magnetic and typed cards go to
		// PIN reading. Both paths rejoin at capturaConfirmacaoPositiva.
		Action joinCartao = new Action("joinCartao", MicJoinCartao.class);
		joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD","subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD","subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartao);
			
		// ERROR_FALLBACK does not end the flow. It goes to removeCardErro, which returns to card
		// reading so the card is read again.
		Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS","capturaConfirmacaoPositiva"));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED","capturaConfirmacaoPositiva"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK","removeCardErro"));
		addAction(subProcessGoOnChip);
		
		// Both outcomes lead back to card reading, so after a chip fallback the flow restarts from
		// the card whether or not this removal step reports success.
		Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
		removeCardErro.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR","subProcessLeituraCartao"));
		addAction(removeCardErro);
		
		// Unlike subProcessGoOnChip, this step lists no USERCANCEL_INTERNAL and no fallback
		// forward.
		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS","capturaConfirmacaoPositiva"));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED","capturaConfirmacaoPositiva"));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		addAction(subProcessLeituraPin);
		
		// Common point after chip or PIN handling. SUCESS and NOT_REQUIRED both proceed to the
		// request, and the two cancel outcomes end in different cancel states.
		Action capturaConfirmacaoPositiva = new Action("capturaConfirmacaoPositiva", MicSubProcessCapturaConfirmacaoPositiva.class);
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("SUCESS", "solicitaEmprestimo"));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("NOT_REQUIRED", "solicitaEmprestimo"));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaConfirmacaoPositiva.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		addAction(capturaConfirmacaoPositiva);
		
		// SUCCESS, ERRO_REJEITADO_AUTORIZADORA and ERROR all go through the statistics step and
		// then to the chip-finish branch. ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO skip both
		// and go straight to the final communication check.
		Action solicitaEmprestimo = new Action("solicitaEmprestimo", MicSolicitacaoEmprestimo.class);
		solicitaEmprestimo.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		solicitaEmprestimo.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		solicitaEmprestimo.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		solicitaEmprestimo.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitaEmprestimo.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(solicitaEmprestimo);
		
		// All three outcomes continue to joinCartaoFinishChip, so this step never changes the
		// route.
		Action estatisticaAction = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		estatisticaAction.addActionForward(new ActionForward("SUCESS","joinCartaoFinishChip"));
		estatisticaAction.addActionForward(new ActionForward("ERROR","joinCartaoFinishChip"));
		estatisticaAction.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(estatisticaAction);
		
		// Third branch on card type: only chip and contactless EMV need the chip finish, and the
		// other card types go straight to the communication check.
		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD","finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartaoFinishChip);
		
		
		// The two _OFF outcomes send a second request through solicitaEmprestimoOff.
		// SUCESS_NEGADA_CARTAO goes through trataRespostaCartao and the message display to the
		// undo step, and ERRO_FINISH_CHIP goes straight to the undo step. The other listed
		// outcomes go to the final communication check.
		Action finishChip = new Action("finishChip", MicFinishChip.class);
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solicitaEmprestimoOff"));
		finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "solicitaEmprestimoOff"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(finishChip);
		
		// Same micro-operation as solicitaEmprestimo under a second key. Here every outcome goes
		// straight to verificaComunicaoSolicitacao, with no statistics step and no return to
		// joinCartaoFinishChip, so this path cannot loop back into finishChip.
		Action solicitacaOff = new Action("solicitaEmprestimoOff", MicSolicitacaoEmprestimo.class);
		solicitacaOff.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		solicitacaOff.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "verificaComunicaoSolicitacao"));
		solicitacaOff.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		solicitacaOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitacaOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(solicitacaOff);	
		
		// Reuses the communication check class. Both outcomes lead to the message display, so a
		// card decline from the chip finish always ends up in the undo step.
		Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(trataRespostaCartao);
		
		// Only a SUCESS forward is listed, and it leads to the undo step.
		Action exibeMensagemAVP = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		exibeMensagemAVP.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(exibeMensagemAVP);	
		
		// Final check shared by several paths. SUCESS ends in STATE_SUCESS, and ERRO ends in
		// STATE_ERROR_INTEGRATOR_AC.
		Action verificaComunicacaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicacaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicacaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicacaoSolicitacao);
		
		// Reached after a card decline or a failed chip finish. SUCCESS ends in STATE_SUCESS, so a
		// completed undo ends the flow in the success state.
		Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(desfazimentoOperacao);

		// The flow begins at the value entry step.
		setStartKeyAction("leituraValor");
		// Card-removal steps, set as the end action below. Only SUCESS_CHIPCARD and ERROR have
		// forwards here, both to removeCardFinally, and other card types have no forward from this
		// step.
		Action removeCard = new Action("joinRemoveCard", MicJoinCartao.class);
		removeCard.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCardFinally"));
		removeCard.addActionForward(new ActionForward("ERROR","removeCardFinally"));
		addAction(removeCard);
		
		// No forwards are listed, so this is the last step of the removal branch.
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(removeCardFinally);
		
		// joinRemoveCard is not a forward target of any step above, so it is reached only through
		// this end-action registration.
		setEndKeyAction("joinRemoveCard");
	}

}
