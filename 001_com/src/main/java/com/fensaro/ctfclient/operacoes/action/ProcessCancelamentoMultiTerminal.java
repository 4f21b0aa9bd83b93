/*
 * Runs a cancellation as a chain of steps. The constructor loads the integration request into the
 * shared Contexto, and initialize registers each step as a named Action bound to a Mic class. Each
 * step's ActionForward entries send an outcome key either to the name of the next action or to a
 * terminal STATE_ constant. The flow starts at capturaDataTransacao, gathers the date, NSU and
 * amount, and sends a 1G message. It then branches by validaCartao, the telephone steps, or
 * neither, into solicita1F, and card results continue through verificaVencimento,
 * captura4UltimoDigitoCartao and capturaCodigoSeguranca. Every success path ends by capturing and
 * validating the cancellation amount, showing the data and sending the request, whose result
 * verificaComunicaoCTF turns into the final state.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDigitoVerificadorTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefonePin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1GCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinFormaCapturaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCartaoIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaValorCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaLeituraCartaoCancelamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTransacaoSemLog;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * 
 * Cancelamento Multiponto
 * 
 *
 */
public class ProcessCancelamentoMultiTerminal  extends com.fensaro.ctfclient.operacoes.Process {
		/**
		 * super(processCArgs) runs first, as Java requires, and only then is the shared Contexto
		 * filled, so these values are in place before initialize wires any steps.
		 */
		public ProcessCancelamentoMultiTerminal(ProcessConstructorArguments processCArgs, EntradaCTFClientCtrl entradaIntegracao) {
			super(processCArgs);
	
			// The integration input itself is kept in the Contexto here; ProcessCapturaCredito
			// below copies fields from it but does not store it.
			Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
			// OP_CANCELAMENTO_GENERICO's description is the only operation type this process sets
			// on the context.
			Contexto.getContexto().setTipoOperacao(OperationEnum. OP_CANCELAMENTO_GENERICO.getDescription());
	
			// The EntradaApiTefC obtained from the Contexto is changed in place through its
			// setters, so anything that later reads that object from the context sees the amount,
			// coupon and transaction number copied below.
			EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
			// A null entradaIntegracao fails here with a NullPointerException at the first getter
			// call; the three values are copied without any checks.
			entradaApiTefC.setValorTransacao( entradaIntegracao.getValorTransacao());
			entradaApiTefC.setNumeroCupom(	  entradaIntegracao.getNumeroCupom());		
			entradaApiTefC.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());	
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void initialize() {
		 	// Target names are plain strings that must equal the first argument of some registered
		 	// Action, so renaming an action means updating every forward that points to it. The
		 	// date step treats SUCESS, UNECESSARY and FILLED alike and moves on to
		 	// capturaNsuTransacao.
		 	Action capturaDataTransacao = new Action("capturaDataTransacao", MicCapturaDataTransacao.class);
		 	capturaDataTransacao.addActionForward(new ActionForward("SUCESS",         "capturaNsuTransacao")); 
		 	capturaDataTransacao.addActionForward(new ActionForward("UNECESSARY",     "capturaNsuTransacao"));
		 	capturaDataTransacao.addActionForward(new ActionForward("FILLED",         "capturaNsuTransacao"));
		 	// This step's cancel key is spelled USERCANCEL while capturaNsuTransacao uses
		 	// USER_CANCEL; each step's keys are kept exactly as written.
		 	capturaDataTransacao.addActionForward(new ActionForward("USERCANCEL",    STATE_USER_CANCEL));
		 	
		 	// INVALID_DATE re-runs capturaDataTransacao, so this step loops until it reports one
		 	// of its other outcomes.
		 	capturaDataTransacao.addActionForward(new ActionForward("INVALID_DATE",   "capturaDataTransacao"));
		 	addAction(capturaDataTransacao);
		
			Action capturaNsuTransacao = new Action("capturaNsuTransacao", MicCapturaNsuTransacao.class);
			capturaNsuTransacao.addActionForward(new ActionForward("SUCESS",                               "leituraValor"));
			capturaNsuTransacao.addActionForward(new ActionForward("FILLED",                               "leituraValor"));
			// The plain invalid key retries the same step, while its _AC form ends the process in
			// STATE_ERROR_INTEGRATOR_AC; the same split recurs for the expiry date, the security
			// code length and, in ProcessCapturaCredito, the parcel number.
			capturaNsuTransacao.addActionForward(new ActionForward("INVALID_NSU",                          "capturaNsuTransacao"));
			capturaNsuTransacao.addActionForward(new ActionForward("INVALID_NSU_AC",                       STATE_ERROR_INTEGRATOR_AC));
			capturaNsuTransacao.addActionForward(new ActionForward("USER_CANCEL",                          STATE_USER_CANCEL));
			addAction(capturaNsuTransacao);
			
			Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
			// Once the amount is read, with SUCESS or FILLED, the 1G message is sent; here the NSU
			// is read before the amount, the reverse of ProcessCapturaCredito.
			leituraValor.addActionForward(new ActionForward("SUCESS",        "envio1GCancelamento"));
			leituraValor.addActionForward(new ActionForward("FILLED",        "envio1GCancelamento"));
			leituraValor.addActionForward(new ActionForward("INVALID_NUMBER","leituraValor"));
			leituraValor.addActionForward(new ActionForward("ERROR_AC",      STATE_ERROR_INTEGRATOR_AC));
			leituraValor.addActionForward(new ActionForward("USERCANCEL",    STATE_USER_CANCEL));
			addAction(leituraValor);

	        // SUCESS and UNECESSARY both lead on to the card-reading check; only ERROR detours
	        // through trataResposta1G.
	        Action envio1GCancelamento = new Action("envio1GCancelamento", MicEnvio1GCancelamento.class);
	        envio1GCancelamento.addActionForward(new ActionForward("SUCESS",       "verificaLeituraCartaoCancelamento"));
	        envio1GCancelamento.addActionForward(new ActionForward("UNECESSARY",   "verificaLeituraCartaoCancelamento"));
	        envio1GCancelamento.addActionForward(new ActionForward("ERROR",          "trataResposta1G"));
	        addAction(envio1GCancelamento);

	        // MicVerificaComunicacaoCTF backs four actions in this process, each with its own
	        // forward table. For example, ERRO ends in STATE_ERROR here but in
	        // STATE_ERROR_INTEGRATOR_AC at trataResposta1F. Both outcomes listed here end in
	        // STATE_ERROR.
	        Action trataResposta1G = new Action("trataResposta1G", MicVerificaComunicacaoCTF.class);
	        trataResposta1G.addActionForward(new ActionForward("ERRO",                      STATE_ERROR));
	        trataResposta1G.addActionForward(new ActionForward("ERRO_RETURN_AC",            STATE_ERROR));
	        addAction(trataResposta1G);

	        // This is the branch point. CARD goes to validaCartao, TELEPHONE goes to the telephone
	        // steps, and NOT_REQUIRED skips both and goes straight to solicita1F.
	        Action verificaLeituraCartaoCancelamento = new Action("verificaLeituraCartaoCancelamento", MicVerificaLeituraCartaoCancelamento.class);
	        verificaLeituraCartaoCancelamento.addActionForward(new ActionForward("CARD",           "validaCartao"));
	        verificaLeituraCartaoCancelamento.addActionForward(new ActionForward("TELEPHONE",      "joinFormaCapturaTelefone"));
	        verificaLeituraCartaoCancelamento.addActionForward(new ActionForward("NOT_REQUIRED",   "solicita1F"));
	        verificaLeituraCartaoCancelamento.addActionForward(new ActionForward("OPERATION_NOT_ALLOWED",  STATE_ERROR_INTEGRATOR_AC));
	        addAction(verificaLeituraCartaoCancelamento);

	        // Both SUCCESS_PINPAD and SUCCESS_TECLADO continue to the same capturaTelefonePin
	        // step.
	        Action joinFormaCapturaTelefone = new Action("joinFormaCapturaTelefone", MicJoinFormaCapturaTelefone.class);
	        joinFormaCapturaTelefone.addActionForward(new ActionForward("SUCCESS_PINPAD",   "capturaTelefonePin"));
	        joinFormaCapturaTelefone.addActionForward(new ActionForward("SUCCESS_TECLADO",  "capturaTelefonePin"));
	        joinFormaCapturaTelefone.addActionForward(new ActionForward("ERROR",             STATE_ERROR));
	        addAction(joinFormaCapturaTelefone);

	        Action capturaTelefonePin = new Action("capturaTelefonePin", MicCapturaTelefonePin.class);
	        capturaTelefonePin.addActionForward(new ActionForward("SUCESS",                                 "calturaDigitoVerificadorTelefone"));
	        capturaTelefonePin.addActionForward(new ActionForward("FILLED",                                 "calturaDigitoVerificadorTelefone"));
	        capturaTelefonePin.addActionForward(new ActionForward("ERROR",                                   STATE_ERROR));
	        capturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL",                             STATE_USER_CANCEL));
	        // USER_CANCEL_INTERNAL has its own terminal state, separate from the STATE_USER_CANCEL
	        // reached by USER_CANCEL.
	        capturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL_INTERNAL",                    STATE_USER_CANCEL_INTERNAL));
	        // A failed confirmation restarts the telephone branch at joinFormaCapturaTelefone
	        // instead of re-running capturaTelefonePin.
	        capturaTelefonePin.addActionForward(new ActionForward("INVALID_CONFIRMATION",                    "joinFormaCapturaTelefone"));
	        addAction(capturaTelefonePin);

	        // The target string above and this action's name share the spelling
	        // calturaDigitoVerificadorTelefone and must stay identical. Here the skip key is
	        // UNNECESSARY, while other steps use UNECESSARY; all three keys lead to solicita1F.
	        Action calturaDigitoVerificadorTelefone = new Action("calturaDigitoVerificadorTelefone", MicCapturaDigitoVerificadorTelefone.class);
	        calturaDigitoVerificadorTelefone.addActionForward(new ActionForward("SUCESS",       "solicita1F"));
	        calturaDigitoVerificadorTelefone.addActionForward(new ActionForward("FILLED",       "solicita1F"));
	        calturaDigitoVerificadorTelefone.addActionForward(new ActionForward("UNNECESSARY",   "solicita1F"));
	        addAction(calturaDigitoVerificadorTelefone);

	        // A card that fails validation ends the process with STATE_ERROR_INTEGRATOR_AC rather
	        // than being read again.
	        Action validaCartao = new Action("validaCartao", MicValidaCartaoIntegracao.class);
	        validaCartao.addActionForward(new ActionForward("SUCESS",             "solicita1F"));
	        validaCartao.addActionForward(new ActionForward("ERRO_INVALID_NUMBER", STATE_ERROR_INTEGRATOR_AC));
	        addAction(validaCartao);

	        // The card, telephone and no-capture branches all meet here and split again.
	        // SUCESS_CARD continues to the expiry check, while SUCESS_NOT_CARD jumps straight to
	        // capturaValorCancelamento, skipping the expiry, last-digits and security-code steps.
	        Action solicita1F = new Action("solicita1F", MicEnvio1FCancelamento.class);
	        solicita1F.addActionForward(new ActionForward("SUCESS_CARD",                   "verificaVencimento"));
	        solicita1F.addActionForward(new ActionForward("SUCESS_NOT_CARD",         "capturaValorCancelamento"));
	        solicita1F.addActionForward(new ActionForward("ERRO",                           "trataResposta1F"));
	        addAction(solicita1F);

	        Action trataResposta1F = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
	        trataResposta1F.addActionForward(new ActionForward("ERRO",               STATE_ERROR_INTEGRATOR_AC));
	        trataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC",     STATE_ERROR_INTEGRATOR_AC));
	        // USER_CANCEL_1F is the only user-cancel key mapped on any of the communication-check
	        // actions in this process.
	        trataResposta1F.addActionForward(new ActionForward("USER_CANCEL_1F",                             STATE_USER_CANCEL));
	        addAction(trataResposta1F);


	        Action trataResposta1FMenuDinamico = new Action("trataResposta1FMenuDinamico", MicVerificaComunicacaoCTF.class);
	        trataResposta1FMenuDinamico.addActionForward(new ActionForward("ERRO",                      STATE_ERROR));
	        trataResposta1FMenuDinamico.addActionForward(new ActionForward("ERRO_RETURN_AC",            STATE_ERROR_INTEGRATOR_AC));
	        addAction(trataResposta1FMenuDinamico);

	        // SUCESS, FILLED and UNECESSARY all move on to captura4UltimoDigitoCartao, and
	        // ERRO_INVALID_DATA re-runs this step.
	        Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
	        verificaVencimento.addActionForward(new ActionForward("SUCESS",         "captura4UltimoDigitoCartao"));
	        verificaVencimento.addActionForward(new ActionForward("FILLED",                            "captura4UltimoDigitoCartao"));
	        verificaVencimento.addActionForward(new ActionForward("UNECESSARY",     "captura4UltimoDigitoCartao"));
	        verificaVencimento.addActionForward(new ActionForward("USERCANCEL",                         STATE_USER_CANCEL));
	        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA",      "verificaVencimento"));
	        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC",   STATE_ERROR_INTEGRATOR_AC));
	        
	        // The 21-year date errors end with 1 instead of asking for the date again as
	        // ERRO_INVALID_DATA does. Their _AC form still goes to 6.
	        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR",      STATE_ERROR));
	        verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC",    STATE_ERROR_INTEGRATOR_AC));	        
	        addAction(verificaVencimento);

	        // Unlike the date steps, an invalid entry here is not retried: ERRO_NOT_VALID ends in
	        // STATE_ERROR and its _AC form ends in STATE_ERROR_INTEGRATOR_AC.
	        Action captura4UltimoDigitoCartao = new Action("captura4UltimoDigitoCartao", MicCaptura4UltimodigitoCartao.class);
	        captura4UltimoDigitoCartao.addActionForward(new ActionForward("SUCESS",        "capturaCodigoSeguranca"));
	        captura4UltimoDigitoCartao.addActionForward(new ActionForward("UNECESSARY",    "capturaCodigoSeguranca"));
	        captura4UltimoDigitoCartao.addActionForward(new ActionForward("USERCANCEL",                                 STATE_USER_CANCEL));
	        captura4UltimoDigitoCartao.addActionForward(new ActionForward("ERRO_NOT_VALID",      STATE_ERROR));
	        captura4UltimoDigitoCartao.addActionForward(new ActionForward("ERRO_NOT_VALID_AC",   STATE_ERROR_INTEGRATOR_AC));
	        addAction(captura4UltimoDigitoCartao);

	        Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
	        capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS",                 "verificaFluxoTransSemLog"));
	        capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED",                 "verificaFluxoTransSemLog"));
	        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL",             STATE_USER_CANCEL));
	        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH",          "capturaCodigoSeguranca"));
	        capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC",       STATE_ERROR_INTEGRATOR_AC));
	        // ERRO_IS_REQUIRED re-runs the same step, like INVALID_LENGTH.
	        capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED",        "capturaCodigoSeguranca"));
	        // USERCANCEL_MOTIVO also loops back to capturaCodigoSeguranca, so in this step only
	        // USERCANCEL leads to a cancel state.
	        capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO",         "capturaCodigoSeguranca"));
	        addAction(capturaCodigoSeguranca);

	        // Only TRANS_NO_LOG continues, to amount capture; TRANS_SEM_LOG and ERROR_NOT_CARD
	        // both end in STATE_ERROR_INTEGRATOR_AC.
	        Action verificaFluxoTransSemLog = new Action("verificaFluxoTransSemLog", MicVerificaTransacaoSemLog.class);
	        verificaFluxoTransSemLog.addActionForward(new ActionForward("TRANS_SEM_LOG",          STATE_ERROR_INTEGRATOR_AC));
	        verificaFluxoTransSemLog.addActionForward(new ActionForward("ERROR_NOT_CARD",          STATE_ERROR_INTEGRATOR_AC));
	        verificaFluxoTransSemLog.addActionForward(new ActionForward("TRANS_NO_LOG",              "capturaValorCancelamento"));
	        addAction(verificaFluxoTransSemLog);

	        // Three forwards reach this step: solicita1F on SUCESS_NOT_CARD,
	        // verificaFluxoTransSemLog on TRANS_NO_LOG, and validaValorCancelamento on
	        // CANCELAMENTO_PARCIAL.
	        Action capturaValorCancelamento = new Action("capturaValorCancelamento", MicCapturaValorCancelamento.class);
	        capturaValorCancelamento.addActionForward(new ActionForward("SUCESS",               "validaValorCancelamento"));
	        capturaValorCancelamento.addActionForward(new ActionForward("UNECESSARY",           "validaValorCancelamento"));
	        capturaValorCancelamento.addActionForward(new ActionForward("INVALID_NUMBER",        "capturaValorCancelamento"));
	        capturaValorCancelamento.addActionForward(new ActionForward("USER_CANCEL",            STATE_USER_CANCEL));
	        capturaValorCancelamento.addActionForward(new ActionForward("OPERATION_NOT_ALLOWAD",  STATE_ERROR_INTEGRATOR_AC));
	        addAction(capturaValorCancelamento);

	        Action validaValorCancelamento = new Action("validaValorCancelamento", MicValidaValorCancelamento.class);
	        // CANCELAMENTO_PARCIAL sends control back to capturaValorCancelamento. Capture and
	        // validation therefore alternate until validation reports EXIBIR_DADOS_CANCELAMENTO or
	        // one of its terminal outcomes. ERROR and ERROR_AC lead to the same state.
	        validaValorCancelamento.addActionForward(new ActionForward("CANCELAMENTO_PARCIAL",       "capturaValorCancelamento"));
	        validaValorCancelamento.addActionForward(new ActionForward("EXIBIR_DADOS_CANCELAMENTO",   "exibeDadosCancelamento"));
	        validaValorCancelamento.addActionForward(new ActionForward("USER_CANCEL",                 STATE_USER_CANCEL));
	        validaValorCancelamento.addActionForward(new ActionForward("ERROR",                       STATE_ERROR_INTEGRATOR_AC));
	        validaValorCancelamento.addActionForward(new ActionForward("ERROR_AC",                     STATE_ERROR_INTEGRATOR_AC));
	        addAction(validaValorCancelamento);

	        Action exibeDadosCancelamento = new Action("exibeDadosCancelamento", MicExibeDadosCancelamento.class);
	        exibeDadosCancelamento.addActionForward(new ActionForward("SUCESS",        "solicitacaoCancelamento"));
	        // ABORT from the data display is treated as a user cancel.
	        exibeDadosCancelamento.addActionForward(new ActionForward("ABORT",         STATE_USER_CANCEL));
	        addAction(exibeDadosCancelamento);
	        
	        // SUCCESS and ERROR both forward to verificaComunicaoCTF, so the request's result is
	        // judged there and not by this step's own key.
	        Action solicitacaoCancelamento = new Action("solicitacaoCancelamento", MicSolicitacaoCancelamento.class);
	        solicitacaoCancelamento.addActionForward(new ActionForward("SUCCESS",        "verificaComunicaoCTF"));
	        solicitacaoCancelamento.addActionForward(new ActionForward("ERROR",          "verificaComunicaoCTF"));	        
	        addAction(solicitacaoCancelamento);

	        Action verificaComunicaoCTF = new Action("verificaComunicaoCTF", MicVerificaComunicacaoCTF.class);
	        // This is the only forward to STATE_SUCESS in this process.
	        verificaComunicaoCTF.addActionForward(new ActionForward("SUCESS",        STATE_SUCESS));
	        verificaComunicaoCTF.addActionForward(new ActionForward("ERRO",          STATE_ERROR_INTEGRATOR_AC));
	        addAction(verificaComunicaoCTF);

	        //action starts here 
	        setStartKeyAction("capturaDataTransacao");
	        
		}	

	}
