/*
 * Builds the state table for a CDC query or sale. Each Action binds a key to a micro-operation
 * class, and each ActionForward maps one result string of that step to the key of the next step or
 * to an inherited STATE_ exit constant. Both constructors write into the context returned by
 * Contexto.getContexto() and set the plan to CDC. The integration constructor also copies the
 * amount and the transaction number from the integration request. The path runs from value reading
 * through card reading, the 1F request, PIN-pad cryptography, card data capture, an IS_SEARCH
 * branch that can stop early, installment capture, chip or PIN handling, confirmation, the CDC
 * request and chip finishing; keys that share a micro-operation class differ only in their forward
 * tables.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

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
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaCDC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaCDC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Holds no fields of its own; what it sets goes either into the inherited action table or into the
 * shared context.
 */
public class ProcessConsultaCDC extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Unlike the integration constructor, this one copies no amount, transaction number or
	 * operation type into the context; it sets only the plan.
	 */
	public ProcessConsultaCDC (ProcessConstructorArguments pConstructorArgs, String pTipoOperacao) {
		super(pConstructorArgs);		
		
       Contexto.getContexto().setPlano(Plano.CDC);		
	}
	
	/**
	 * Used when the request comes from the integration layer: the amount and transaction number
	 * are copied into the context's getEntradaApiTefC object, the whole request is stored, and the
	 * operation type is fixed.
	 */
	public ProcessConsultaCDC (ProcessConstructorArguments pConstructorArgs,  EntradaCTFClientCtrl pEntradaIntegracao) {
		super(pConstructorArgs);		
		
		
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(pEntradaIntegracao.getValorTransacao());
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(pEntradaIntegracao.getNumeroTransacao());
		// Kept alongside the two copied fields, so the context holds both the copied values and
		// the request they came from.
		Contexto.getContexto().setEntradaIntegracao(pEntradaIntegracao);

		
       Contexto.getContexto().setPlano(Plano.CDC);		
       // Stores the enum's description string, not the enum constant itself.
       Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getDescription());
			
	}
	
	/**
	 * Registers every step with addAction, then names leituraValor as the start key and
	 * joinRemoveCard as the end key. Result keys are spelled differently from one action to the
	 * next (SUCESS and SUCCESS, USERCANCEL and USER_CANCEL, ERRO and ERROR), so each key is kept
	 * exactly as written for its own action.
	 */
	@Override
	public void initialize() {
		
		 // An already filled value (FILLED) and a freshly captured one (SUCESS) take the same path
		 // to card reading; ERROR_AC and USERCANCEL end the process at once.
		 Action actionLeituraValor = new Action("leituraValor", MicLeituraValor.class);
		 actionLeituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		 actionLeituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		 actionLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		 actionLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		 this.addAction(actionLeituraValor);
		 
			// Solicita leitura de chip contacless, chipcard ou tarja
			Action actionSubProcessLeituraCartaoCredito = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
			// This step is the common re-entry point: the 1F request on SOLICITA_CARGA_TABELA, the
			// 1F communication check on ERRO, the expiry step on its 21YEAR error, the
			// last-four-digit step on ERRO_NOT_VALID and removeCardErro on both its results all
			// forward back here.
			actionSubProcessLeituraCartaoCredito.addActionForward(new ActionForward("SUCESS", "solicita1F"));
			actionSubProcessLeituraCartaoCredito.addActionForward(new ActionForward("FILLED", "solicita1F"));		
			// Both cancel results end in STATE_USER_CANCEL_INTERNAL here, whereas the value step
			// before it uses STATE_USER_CANCEL.
			actionSubProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL)); 
			actionSubProcessLeituraCartaoCredito.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
			actionSubProcessLeituraCartaoCredito.addActionForward(new ActionForward("ERRO", STATE_ERROR));
			
			this.addAction(actionSubProcessLeituraCartaoCredito);
			
			// Envio da solicitacao 1F de consulta, obtem dados e inclui os mesmos no contexto
			Action actionSolicita1F = new Action("solicita1F", MicEnvio1FConsultaCDC.class);
			// SUCESS and UNECESSARY both continue to the PIN-pad cryptography check. ERRO does not
			// end the flow: it goes to verificaComunicao1F, which can still resume at
			// joinVerificaCartao. ERRO_TRANSGENERICA goes to a check whose two results both end in
			// STATE_ERROR.
			actionSolicita1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
			actionSolicita1F.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
			actionSolicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
			actionSolicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));	
			// Sends the flow back to card reading, so the card is read again and the 1F request is
			// sent again after it.
			actionSolicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
			this.addAction(actionSolicita1F);
			
			//Trata o retorno da consulta, e exibe mensagens
			Action actionTrataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
			// Whichever of its two mapped results MicVerificaComunicacaoCTF returns, this key ends
			// the process in STATE_ERROR.
			actionTrataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
			actionTrataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_ERROR));
			this.addAction(actionTrataResposta1FGenerica);
			
			//Verifica critografia para ser utilizado no PINPad
				Action actionVerificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
				// Picks one of three routes (the DUKPT subprocess, the 3DES check, or straight to
				// joinVerificaCartao when not required); every route meets again at
				// joinVerificaCartao unless it is cancelled or fails.
				actionVerificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
				actionVerificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
				actionVerificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
			this.addAction(actionVerificaCriptografiaPinpad);
			
			//Cripografia DUKPT
				Action actionSubProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
				actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
				actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
				actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL)); 
				// ERROR continues to joinVerificaCartao just as SUCCESS does, so a DUKPT failure
				// alone does not stop the transaction.
				actionSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "joinVerificaCartao"));
			this.addAction(actionSubProcessCriptografiaDUKPT);
			
			//Verificacao de criptografia 3Des
				Action actionVerificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
				// Five of the six mapped results (SUCCESS, SUCCESS_3DES,
				// SUCCESS_CRIPTOGRAFIA_CONTINGENCIA, NOT_REQUIRED, NO_PINPAD) continue to
				// joinVerificaCartao; only ERROR exits, through STATE_ERROR.
				actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
				actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "joinVerificaCartao"));
				actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
				actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
				actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "joinVerificaCartao"));
				actionVerificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			this.addAction(actionVerificacaoCriptografia3DES);
			
				// MicJoinCartao reports how the card was entered. This key sends every entry type
				// to the last-four-digit capture except a typed card, which first goes through
				// expiry capture. ERROR goes to STATE_REDIRECT rather than STATE_ERROR.
				Action actionJoinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
				actionJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD",		"captura4UltimosDigito"));
				actionJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", 	"captura4UltimosDigito"));
				actionJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", 	"captura4UltimosDigito"));
				actionJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD",		"captura4UltimosDigito"));
				actionJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD",		"verificaVencimento"));
				actionJoinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
			this.addAction(actionJoinVerificaCartao);
			
			//tratar o retorno da 1F e exibir as mensagens de retorno na tela
				Action actionVerificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
				// Reached on the 1F request's ERRO. SUCESS jumps to joinVerificaCartao and so
				// skips the PIN-pad cryptography check, while ERRO restarts from card reading.
				actionVerificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
				actionVerificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
				actionVerificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
			this.addAction(actionVerificaComunicao1F);
			
			//capturar vencimento do cartao
				Action actionVerificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
				actionVerificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
				actionVerificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
				actionVerificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
				actionVerificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
				// The plain invalid-date result re-enters this same step, while each _AC variant
				// ends in STATE_ERROR_INTEGRATOR_AC instead; this retry-or-_AC pairing recurs in
				// most of the later capture steps.
				actionVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
				actionVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
				// The 21YEAR error sends the flow back to card reading rather than repeating the
				// expiry prompt.
				actionVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao")); 
				actionVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC)); 
				
			this.addAction(actionVerificaVencimento);
			
			// SUCESS and UNECESSARY both continue, so this capture can be skipped; ERRO_NOT_VALID
			// forces a new card read instead of asking again.
			Action actionCaptura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
			actionCaptura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
			actionCaptura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
			actionCaptura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
			actionCaptura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
			actionCaptura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			this.addAction(actionCaptura4UltimosDigito);
			
			Action actionCapturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
			// INVALID_LENGTH and ERRO_IS_REQUIRED both loop back to this same step, so the code is
			// asked for again; only INVALID_LENGTH has an _AC variant, which exits.
			actionCapturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
			actionCapturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
			actionCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
			actionCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
			actionCapturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
			actionCapturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			this.addAction(actionCapturaCodigoSeguranca);
			
			// Splits the flow. IS_SEARCH ends at STATE_SUCESS right after card data capture, with
			// no installment data, PIN, confirmation or CDC request; IS_NOT_SEARCH continues with
			// the installment captures.
			Action actionVerificaConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
			actionVerificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
			actionVerificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "capturaNumeroParcelaCDC"));
			this.addAction(actionVerificaConsulta);
			
			// Starts a fixed chain of four captures (installment count, down payment, first
			// installment value, first installment date); each advances on its success-like
			// results, loops on its own invalid result and exits on the _AC form.
			Action actionCapturaNumeroParcelaCDC = new Action("capturaNumeroParcelaCDC", MicCapturaNumeroParcela.class);
			actionCapturaNumeroParcelaCDC.addActionForward(new ActionForward("FILLED", "capturaValorEntrada"));
			actionCapturaNumeroParcelaCDC.addActionForward(new ActionForward("SUCCESS", "capturaValorEntrada"));
			actionCapturaNumeroParcelaCDC.addActionForward(new ActionForward("NOT_REQUIRED", "capturaValorEntrada"));
			actionCapturaNumeroParcelaCDC.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcelaCDC"));
			actionCapturaNumeroParcelaCDC.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
			actionCapturaNumeroParcelaCDC.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
			this.addAction(actionCapturaNumeroParcelaCDC);
			
			Action actionCapturaValorEntrada = new Action("capturaValorEntrada", MicCapturaValorEntrada.class);
			actionCapturaValorEntrada.addActionForward(new ActionForward("SUCESS", "capturaValor1Parcela"));
			actionCapturaValorEntrada.addActionForward(new ActionForward("FILLED", "capturaValor1Parcela"));
			actionCapturaValorEntrada.addActionForward(new ActionForward("UNECESSARY", "capturaValor1Parcela"));
			actionCapturaValorEntrada.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorEntrada"));
			actionCapturaValorEntrada.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			actionCapturaValorEntrada.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
			this.addAction(actionCapturaValorEntrada);
			
			Action actionCapturaValor1Parcela = new Action("capturaValor1Parcela", MicCapturaValor1Parcela.class);
			actionCapturaValor1Parcela.addActionForward(new ActionForward("SUCESS", "capturaData1Parcela"));
			actionCapturaValor1Parcela.addActionForward(new ActionForward("FILLED", "capturaData1Parcela"));
			actionCapturaValor1Parcela.addActionForward(new ActionForward("UNECESSARY", "capturaData1Parcela"));
			actionCapturaValor1Parcela.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValor1Parcela"));
			actionCapturaValor1Parcela.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			actionCapturaValor1Parcela.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
			this.addAction(actionCapturaValor1Parcela);
			
			Action actionCapturaData1Parcela = new Action("capturaData1Parcela", MicCapturaData1Parcela.class);
			// All three success-like results lead to joinCartao. EXCEDE_PRAZO is handled like
			// INVALID_DATE: it retries here, or its _AC form ends in STATE_ERROR_INTEGRATOR_AC.
			actionCapturaData1Parcela.addActionForward(new ActionForward("FILLED", "joinCartao"));
			actionCapturaData1Parcela.addActionForward(new ActionForward("SUCESS", "joinCartao"));
			actionCapturaData1Parcela.addActionForward(new ActionForward("UNECESSARY", "joinCartao"));
			actionCapturaData1Parcela.addActionForward(new ActionForward("INVALID_DATE", "capturaData1Parcela"));
			actionCapturaData1Parcela.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
			actionCapturaData1Parcela.addActionForward(new ActionForward("EXCEDE_PRAZO", "capturaData1Parcela"));
			actionCapturaData1Parcela.addActionForward(new ActionForward("EXCEDE_PRAZO_AC", STATE_ERROR_INTEGRATOR_AC));
			actionCapturaData1Parcela.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			this.addAction(actionCapturaData1Parcela);
			
			// Same MicJoinCartao class as joinVerificaCartao, but here the entry type decides how
			// the cardholder is verified: chip and contactless EMV go to subProcessGoOnChip, while
			// SUCESS_CONTACTLESS_TARJA, magnetic and typed cards go to subProcessLeituraPin. Both
			// paths meet again at capturaConfirmacaoPositiva.
			Action actionJoinCartao = new Action("joinCartao", MicJoinCartao.class);
			actionJoinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
			actionJoinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
			actionJoinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
			actionJoinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
			actionJoinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
			actionJoinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			this.addAction(actionJoinCartao);
			
			Action actionSubProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
				actionSubProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
				actionSubProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
				actionSubProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
				// ERROR_FALLBACK asks for the card to be removed and then restarts at card
				// reading, since removeCardErro goes there on both its results.
				actionSubProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
			this.addAction(actionSubProcessGoOnChip);

			Action actionRemoveCardErro = new Action("removeCardErro", MicRemoveCard.class);
				actionRemoveCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
				actionRemoveCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
			this.addAction(actionRemoveCardErro);
			
			
			Action actionSubProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
			actionSubProcessLeituraPin.addActionForward(new ActionForward("SUCESS",	"capturaConfirmacaoPositiva"));
			actionSubProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED","capturaConfirmacaoPositiva"));	
			// USERCANCEL here ends in STATE_USER_CANCEL_INTERNAL, while the GoOnChip step maps its
			// USERCANCEL to STATE_USER_CANCEL.
			actionSubProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));	
			actionSubProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
			this.addAction(actionSubProcessLeituraPin);
			
			
			Action actionCapturaConfirmacaoPositiva = new Action("capturaConfirmacaoPositiva", 
					MicSubProcessCapturaConfirmacaoPositiva.class);
			// SUCESS and NOT_REQUIRED both lead to the CDC request, so the request is sent whether
			// or not a confirmation was captured.
			actionCapturaConfirmacaoPositiva.addActionForward(new ActionForward("SUCESS",  "solicitaConsultaCDC"));
			actionCapturaConfirmacaoPositiva.addActionForward(new ActionForward("NOT_REQUIRED",  "solicitaConsultaCDC"));
			actionCapturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL",  STATE_USER_CANCEL));
			actionCapturaConfirmacaoPositiva.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
			actionCapturaConfirmacaoPositiva.addActionForward(new ActionForward("ERRO", STATE_ERROR));
			this.addAction(actionCapturaConfirmacaoPositiva);
			
			//Solicitacao Consulta CDC 
			Action actionSolicitaConsultaCDC = new Action("solicitaConsultaCDC", MicSolicitacaoConsultaCDC.class);
			// SUCCESS, ERRO_REJEITADO_AUTORIZADORA and ERROR all continue to joinCartaoFinishChip,
			// so a chip card reaches finishChip whatever the reply. Only ERRO_NAO_AUT_CARTAO skips
			// chip finishing and goes straight to the communication check.
			actionSolicitaConsultaCDC.addActionForward(new ActionForward("SUCCESS", "joinCartaoFinishChip"));
			actionSolicitaConsultaCDC.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "joinCartaoFinishChip"));
			actionSolicitaConsultaCDC.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
			actionSolicitaConsultaCDC.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
			this.addAction(actionSolicitaConsultaCDC);
			
			// Third use of MicJoinCartao: only chip and contactless EMV cards go through
			// finishChip, and the other entry types go directly to verificaComunicaoSolicitacao.
			Action actionJoinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
			actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
			actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));	
			actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
			actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));	
			actionJoinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
			actionJoinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			this.addAction(actionJoinCartaoFinishChip);
			
			Action actionFinishChip = new Action("finishChip", MicFinishChip.class);
				// Four of the seven results (SUCESS_APROVADA, ERRO, SUCESS_NEGADA_HOST,
				// UNECESSARY) go to verificaComunicaoSolicitacao. SUCESS_NEGADA_CARTAO runs
				// trataRespostaCartao and exibeMensagemFinishChip and then desfazimentoOperacao.
				// SUCCESS_NEGADA_HOST_REENVIO goes through a check that leads to a second CDC
				// request, and ERRO_FINISH_CHIP goes to desfazimentoOperacao directly.
				actionFinishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
				actionFinishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
				actionFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
				actionFinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
				actionFinishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoSolicitacaoReenvioNegadaHost"));
				actionFinishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
				actionFinishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
			this.addAction(actionFinishChip);
			 
			
			// Only ERRO is mapped for this key, and it leads to the message display that comes
			// before the undo step.
			Action actionTrataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
				actionTrataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
			this.addAction(actionTrataRespostaCartao);
			
			Action actionExibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
				actionExibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
			this.addAction(actionExibeMensagemFinishChip);
			
			// Reached from the CDC request, joinCartaoFinishChip and finishChip. SUCESS ends the
			// process at STATE_SUCESS, and ERRO ends it at STATE_ERROR_INTEGRATOR_AC.
			Action actionVerificaComunicacaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
				actionVerificaComunicacaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
				actionVerificaComunicacaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
			this.addAction(actionVerificaComunicacaoSolicitacao);
			
			// Only ERRO is mapped and it leads to the resend, so in this table the second CDC
			// request is reached only when this check reports ERRO.
			Action actionVerificaComunicacaoSolicitacaoReenvioNegadaHost = new Action("verificaComunicaoSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
				actionVerificaComunicacaoSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostSolicitaConsultaCDC"));
			this.addAction(actionVerificaComunicacaoSolicitacaoReenvioNegadaHost);
			
			// Reuses MicSolicitacaoConsultaCDC under a second key so that the resend has its own
			// forward table; only SUCCESS is mapped, and it ends at STATE_SUCESS.
			Action actionReenvioNegadaHostSolicitaConsultaCDC = new Action("reenvioNegadaHostSolicitaConsultaCDC", MicSolicitacaoConsultaCDC.class);
				actionReenvioNegadaHostSolicitaConsultaCDC.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
			this.addAction(actionReenvioNegadaHostSolicitaConsultaCDC);
			
			// Reached from finishChip on ERRO_FINISH_CHIP and after exibeMensagemFinishChip. A
			// successful undo ends at STATE_SUCESS, and ERROR ends at STATE_ERROR.
			Action actionDesfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
				actionDesfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
				actionDesfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			this.addAction(actionDesfazimentoOperacao);
		 
			// No forward in the table above names the two card-removal actions registered below;
			// they are tied in only through the end key.
			this.setStartKeyAction("leituraValor");
		
		// Named as the end key below. It reuses MicJoinCartao and maps only SUCESS_CHIPCARD and
		// ERROR, and both lead to removeCardFinally.
		Action actionJoinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		actionJoinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		actionJoinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
			this.addAction(actionJoinRemoveCard);
			
			// removeCardFinally has no forwards of its own, so the table defines no step after it.
			Action actionRemoveCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
			this.addAction(actionRemoveCardFinally);
		this.setEndKeyAction("joinRemoveCard");

	}

	 

}
