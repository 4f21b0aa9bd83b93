/*
 * Runs an easy redemption as a state machine of micro-operations driven by the base Process. The
 * constructor writes the transaction number into the shared EntradaApiTefC. initialize chains a
 * value check, optional value entry, CPF capture, a 1F fuel credit request, a communication check,
 * PIN reading and the redemption request, each ending in success, error, cancel or redirect.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCreditoCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoResgateFacil;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaValor;

public class ProcessResgateFacil extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Constructor
	 *
	 * @param param
	 */
	public ProcessResgateFacil(ProcessConstructorArguments param, int transactionNumber) {
		// Only the transaction number is written here; other EntradaApiTefC fields keep whatever
		// the context already holds.
		super(param);
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setNumeroTransacao(transactionNumber);
	}

	@Override
	public void initialize() {
		// REQUERIDO sends the flow to value entry, while NAO_REQUERIDO skips straight to CPF
		// capture.
		Action action = new Action("verificaValor", MicVerificaValor.class);
		action.addActionForward(new ActionForward("REQUERIDO", "leituraValor"));		
		action.addActionForward(new ActionForward("NAO_REQUERIDO", "capturaCpf"));
		addAction(action);

		action = new Action("leituraValor", MicLeituraValor.class);
		action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		action.addActionForward(new ActionForward("SUCESS", "capturaCpf"));
		action.addActionForward(new ActionForward("FILLED", "capturaCpf"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("capturaCpf", MicCapturaCpf.class);
		action.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
		action.addActionForward(new ActionForward("FILLED", "solicita1F"));
		action.addActionForward(new ActionForward("UNNECESSARY", "solicita1F"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// An invalid CPF prompts again, but INVALID_CPF_AC ends in the integrator error state
		// instead of looping.
		action.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		action.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		action = new Action("solicita1F", MicEnvio1FCreditoCombustivel.class);
		// SUCESS, UNECESSARY and ERRO all reach the same communication check, which alone decides
		// between PIN reading and the error states.
		action.addActionForward(new ActionForward("SUCESS", "verificaComunicao1F"));
		action.addActionForward(new ActionForward("UNECESSARY", "verificaComunicao1F"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		// A generic transaction error takes its own check, whose outcomes both lead to
		// STATE_REDIRECT, so this branch never reaches the PIN or redemption steps.
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA","trataResposta1FGenerica"));
		addAction(action);

		action = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		action.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(action);

		action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		action = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		action.addActionForward(new ActionForward("SUCESS", "solicitaResgateFacil"));
		// NOTREQUIRED skips PIN entry but still sends the redemption request.
		action.addActionForward(new ActionForward("NOTREQUIRED", "solicitaResgateFacil"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		action = new Action("solicitaResgateFacil", MicSolicitacaoResgateFacil.class);
		action.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		// Additional information is captured and the request sent again; since SUCESS and
		// NOT_REQUIRED both return here, the loop leaves through SUCCESS, ERROR or USER_CANCEL.
		action.addActionForward(new ActionForward("INFORMACOES_ADICIONAIS", "capturaInformacoesAdicionais"));
		addAction(action);

		action = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
		action.addActionForward(new ActionForward("SUCESS", "solicitaResgateFacil"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "solicitaResgateFacil"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		// A communication error after the request ends in the integrator error state, not the
		// plain error state.
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		

		// Only a start action is set; unlike the prepaid card flow, no end action is configured.
		setStartKeyAction("verificaValor");
	}
}
