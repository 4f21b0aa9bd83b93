/*
 * Defines the card-based installment sale as a table of named actions, each bound to a
 * micro-operation class and mapping the outcome labels it reports to the next action key or to a
 * terminal state. Control starts at leituraValor, then runs through card reading, the 1F send, the
 * pinpad encryption check, card-data captures, an optional simulation and the installment inputs.
 * It then branches by card type into chip processing or PIN entry, sends the request, and finishes
 * through chip completion, a communication check, or an undo. The constructor stores the plan on
 * the shared Contexto. The end key points to a card-removal pair that no forward references.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaData1Parcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValor1Parcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorEntrada;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaCDC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessSimulacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;

public class ProcessCrediario extends com.fensaro.ctfclient.operacoes.Process{
	
	/**
	 * Sets the plan on the shared Contexto right after super(args), so it is set before initialize
	 * builds the table and before any action runs.
	 */
	public ProcessCrediario(ProcessConstructorArguments args) {
		super(args);
		Contexto.getContexto().setPlano(Plano.CREDIARIO);
	}

	/**
	 * Labels are plain strings, so the mixed spellings used below, such as SUCESS versus SUCCESS
	 * and USERCANCEL versus USER_CANCEL, are distinct keys. Each action's table only covers the
	 * labels listed for it.
	 */
	@Override
	public void initialize() {
		
		
		// Entry action, as set by setStartKeyAction below. Both SUCESS and FILLED continue to card
		// reading. A cancel here goes to the plain STATE_USER_CANCEL, while the card-reading and
		// PIN steps map their USERCANCEL to the internal cancel state.
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);   
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);
		
		// Its key subProcessLeituraCartao is the target every loop-back uses: a table-load request
		// from solicita1F, an invalid last-four-digits check, and the chip-fallback card removal.
		// Both cancel labels end in the internal cancel state.
		Action subProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "solicita1F"));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartaoCredito);

	// Two error labels go to a communication check before failing. SOLICITA_CARGA_TABELA sends
	// control back to card reading, so the card is read again before this step runs once more.
	Action solicita1F = new Action("solicita1F", MicEnvio1FCrediario.class);
	solicita1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
	solicita1F.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
	solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
	solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "verificaComunicao1F"));
	solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
	addAction(solicita1F);

	// Both of its outcomes end in STATE_ERROR, so it runs only for its own effect on the way to
	// failure, unlike the request-phase check below that can end in success.
	Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);  
	verificaComunicao1F.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
	verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR));   
	addAction(verificaComunicao1F);
	
	
	// Three-way switch on the pinpad's encryption mode. NOT_REQUIRED skips both key steps and goes
	// directly to the card-type join.
	Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
	verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
	verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
	verificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
	addAction(verificaCriptografiaPinpad);
	
	// An ERROR result still continues to joinVerificaCartao, so a failure in this step does not
	// stop the sale. Only the two cancel labels end the process.
	Action subProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class); 
	subProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
	subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL)); 
	subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
	subProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "joinVerificaCartao")); 
	addAction(subProcessCriptografiaDUKPT); 
	
	// Five of the six labels continue to the card-type join, and only ERROR ends the process with
	// STATE_ERROR.
	Action verificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
	verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
	verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "joinVerificaCartao"));
	verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
	verificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
	verificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "joinVerificaCartao"));
	verificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
	addAction(verificacaoCriptografia3DES);
	
	// First of three MicJoinCartao entries under different keys. Routing depends on the key's own
	// forward table, not on the class. Here every card type converges on the last-four-digits
	// capture.
	Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);    
	joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
	joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
	joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
	joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
	joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "captura4UltimosDigito"));
	joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
	addAction(joinVerificaCartao);
	
	// A label with an _AC suffix ends in the integrator error state, while the plain label
	// retries. For example, ERRO_NOT_VALID re-reads the card and ERRO_NOT_VALID_AC stops. The same
	// pattern holds for each capture step below.
	Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
	captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
	captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
	captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
	captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
	captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
	addAction(captura4UltimosDigito);
	
	// INVALID_LENGTH and ERRO_IS_REQUIRED both route back to this same action, so bad input
	// repeats the capture until valid input, a cancel, or the _AC variant ends it.
	Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
	capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
	capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
	capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
	capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
	capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
	capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
	addAction(capturaCodigoSeguranca);
	
	// IS_SEARCH ends with STATE_SUCESS right after the card and security-code captures. The
	// simulation, installment inputs and authorization request are skipped on that path.
	Action verificaConsulta = new Action("verificaConsulta",MicVerificaExecucaoConsulta.class); 
	verificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
	verificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "subprocessoSimulacaoCrediario"));
	addAction(verificaConsulta);
	
	// UNNECESSARY and ERROR_IGNORED continue to installment capture just like SUCCESS. Only ERROR
	// and the two cancel labels end the process.
	Action subprocessoSimulacaoCrediario = new Action("subprocessoSimulacaoCrediario", MicSubProcessSimulacaoCrediario.class);  
	subprocessoSimulacaoCrediario.addActionForward(new ActionForward("SUCCESS", "capturaNumeroParcela"));
	subprocessoSimulacaoCrediario.addActionForward(new ActionForward("UNNECESSARY","capturaNumeroParcela"));
	subprocessoSimulacaoCrediario.addActionForward(new ActionForward("ERROR", STATE_ERROR)); 
	subprocessoSimulacaoCrediario.addActionForward(new ActionForward("ERROR_IGNORED", "capturaNumeroParcela"));
	subprocessoSimulacaoCrediario.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
	subprocessoSimulacaoCrediario.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
	addAction(subprocessoSimulacaoCrediario);

	// Installment inputs run in a fixed chain: number of installments, down payment, first
	// installment value, first installment date. NOT_REQUIRED and FILLED pass straight on.
	// PARCELA_INVALIDA repeats this step.
	Action capturaNumeroParcela = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
	capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "capturaValorEntrada"));
	capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "capturaValorEntrada"));
	capturaNumeroParcela.addActionForward(new ActionForward("NOT_REQUIRED", "capturaValorEntrada"));
	capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
	capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
	capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
	addAction(capturaNumeroParcela);

	// VALUE_NOT_VALID re-enters this capture, and its _AC variant ends the process. UNECESSARY
	// continues to the first installment value.
	Action capturaValorEntrada = new Action("capturaValorEntrada", MicCapturaValorEntrada.class);
	capturaValorEntrada.addActionForward(new ActionForward("SUCESS", "capturaValor1Parcela"));
	capturaValorEntrada.addActionForward(new ActionForward("FILLED", "capturaValor1Parcela"));
	capturaValorEntrada.addActionForward(new ActionForward("UNECESSARY", "capturaValor1Parcela"));
	capturaValorEntrada.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorEntrada"));
	capturaValorEntrada.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
	capturaValorEntrada.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
	addAction(capturaValorEntrada);
	
	// Same retry rule as the down payment capture: VALUE_NOT_VALID loops here, and every
	// success-like label moves on to the first installment date.
	Action capturaValor1Parcela = new Action("capturaValor1Parcela", MicCapturaValor1Parcela.class);
	capturaValor1Parcela.addActionForward(new ActionForward("SUCESS", "capturaData1Parcela"));
	capturaValor1Parcela.addActionForward(new ActionForward("FILLED", "capturaData1Parcela"));
	capturaValor1Parcela.addActionForward(new ActionForward("UNECESSARY", "capturaData1Parcela"));
	capturaValor1Parcela.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValor1Parcela"));
	capturaValor1Parcela.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
	capturaValor1Parcela.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
	addAction(capturaValor1Parcela);
	
	// Two separate retry labels, INVALID_DATE and EXCEDE_PRAZO, each loop back here. Each has an
	// _AC variant that ends in the integrator error state.
	Action capturaData1Parcela = new Action("capturaData1Parcela", MicCapturaData1Parcela.class);
	capturaData1Parcela.addActionForward(new ActionForward("FILLED", "joinCartao"));
	capturaData1Parcela.addActionForward(new ActionForward("SUCESS", "joinCartao"));
	capturaData1Parcela.addActionForward(new ActionForward("UNECESSARY", "joinCartao"));
	capturaData1Parcela.addActionForward(new ActionForward("INVALID_DATE", "capturaData1Parcela"));
	capturaData1Parcela.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
	capturaData1Parcela.addActionForward(new ActionForward("EXCEDE_PRAZO", "capturaData1Parcela"));
	capturaData1Parcela.addActionForward(new ActionForward("EXCEDE_PRAZO_AC", STATE_ERROR_INTEGRATOR_AC));
	capturaData1Parcela.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
	addAction(capturaData1Parcela);
	
	// Second card-type join, which picks the authorization path. Chip and contactless EMV go to
	// chip processing; contactless stripe, magnetic and typed cards go to PIN reading. Both paths
	// meet at solicitaCrediario.
	Action joinCartao = new Action("joinCartao", MicJoinCartao.class);    
	joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
	joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
	joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
	joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
	joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
	joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
	addAction(joinCartao);
	
	// ERROR_FALLBACK takes the card-removal route back to card reading. Traced through the table,
	// that rerun passes again through solicita1F, the encryption check, the captures, the optional
	// simulation and the installment inputs before reaching the card-type join once more.
	Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);  
	subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "solicitaCrediario"));
	subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
	subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
	subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
	addAction(subProcessGoOnChip);
	
	// SUCESS and ERROR both return to card reading, so a failed removal does not stop the fallback
	// retry.
	Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class); 
	removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
	removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
	addAction(removeCardErro);
	
	// NOTREQUIRED goes to the request just like SUCESS. A cancel here maps to the internal cancel
	// state, not STATE_USER_CANCEL.
	Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);  
	subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitaCrediario"));
	subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitaCrediario"));
	subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
	subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
	addAction(subProcessLeituraPin);
	
	// SUCCESS, an authorizer rejection and ERROR all go to the third card join, so chip cards
	// reach chip completion whatever the request returned. Only ERRO_NAO_AUT_CARTAO skips it and
	// goes straight to the communication check.
	Action solicitaCrediario = new Action("solicitaCrediario", MicSolicitacaoCrediario.class);
	solicitaCrediario.addActionForward(new ActionForward("SUCCESS", "joinCartaoFinishChip"));
	solicitaCrediario.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA","joinCartaoFinishChip"));
	solicitaCrediario.addActionForward(new ActionForward("ERROR","joinCartaoFinishChip"));
	solicitaCrediario.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
	addAction(solicitaCrediario);
	
	// Third card-type join. Only chip and contactless EMV reach finishChip. Stripe, magnetic and
	// typed cards go to the communication check, while errors end with a number.
	Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);  
	joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
	joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
	joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
	joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
	joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
	joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
	addAction(joinCartaoFinishChip);

	// Most outcomes lead to the communication check. A card decline goes through
	// trataRespostaCartao and a message to the undo step. SUCCESS_NEGADA_HOST_REENVIO, the only
	// label here spelled with SUCCESS, takes the resend branch. ERRO_FINISH_CHIP goes straight to
	// undo.
	Action finishChip = new Action("finishChip", MicFinishChip.class);
	finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
	finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
	finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO","trataRespostaCartao"));
	finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
	finishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO","verificaComunicaoSolicitacaoReenvioNegadaHost"));
	finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
	finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
	addAction(finishChip);
	
	// Reuses the communication-check class, but only ERRO is mapped. Traced: card decline, then
	// ERRO, then exibeMensagemFinishChip, then SUCESS, then desfazimentoOperacao.
	Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);  
	trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
	addAction(trataRespostaCartao);
	
	// Its single SUCESS forward leads to the undo step.
	Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);  
	exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
	addAction(exibeMensagemFinishChip);
	
	// Common end point for most request outcomes. SUCESS ends in STATE_SUCESS and ERRO ends in the
	// integrator AC error state, unlike the 1F check, where every outcome ends in STATE_ERROR.
	Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);  
	verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
	verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC)); 
	addAction(verificaComunicaoSolicitacao);
	
	// Only ERRO is mapped. It leads to the CDC query action, which is the one path from the
	// host-declined resend case.
	Action verificaComunicaoSolicitacaoReenvioNegadaHost = new Action("verificaComunicaoSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);  
	verificaComunicaoSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostSolicitaConsultaCDC"));
	addAction(verificaComunicaoSolicitacaoReenvioNegadaHost);
	
	// Its single SUCCESS forward ends the process with STATE_SUCESS.
	Action reenvioNegadaHostSolicitaConsultaCDC = new Action("reenvioNegadaHostSolicitaConsultaCDC", MicSolicitacaoConsultaCDC.class);  
	reenvioNegadaHostSolicitaConsultaCDC.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
	addAction(reenvioNegadaHostSolicitaConsultaCDC);
	
	// Reached from the card-decline path and from ERRO_FINISH_CHIP. The terminal state comes from
	// this step's own result, so a SUCCESS here ends in STATE_SUCESS.
	Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);  
	desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
	desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
	addAction(desfazimentoOperacao);
	
	
	// Marks leituraValor as the first action run when the process starts.
	setStartKeyAction("leituraValor");
	
	// No forward in the table points to this key. It is reached only as the end key set below.
	// Both of its mapped labels lead to card removal.
	Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);  
	joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
	joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
	addAction(joinRemoveCard);
	
	// Registered with no forwards, so it is the last action of the end sequence.
	Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
	addAction(removeCardFinally);
	// Sets the end sequence to start at joinRemoveCard, which then passes to removeCardFinally.
	setEndKeyAction("joinRemoveCard");
	
	}
}
