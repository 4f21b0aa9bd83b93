/*
 * Runs a card account query as a chain of named actions: capture the CPF, confirm it if needed,
 * send the account request, and on a failed request check communication before redirecting. The
 * constructor stores the integration input and its operation and document type in the shared
 * Contexto singleton, where the micro-operations can read them. Each action maps the result keys
 * of its micro-operation class to the next action's name or to a terminal state of Process.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoContaCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConfirmaCPF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaContaCartao extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessConsultaContaCartao(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaIntegracao) {
		super(processConstructorArguments);

		// With null input nothing is written to Contexto, so the process runs on whatever the
		// context already holds.
		if (entradaIntegracao != null) {
			Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);

			// When the input does not set the document type itself, it is forced to 2 before being
			// copied, so the API entry always gets a value.
			if (entradaIntegracao.isTipoDocumentoCtrl() == false) {
				entradaIntegracao.setTipoDocumento(2);
			}

			Contexto.getContexto().setOperacao(entradaIntegracao.getOperacao());
			// This runs after the defaulting above, so the API entry sees the forced value.
			Contexto.getContexto().getEntradaApiTefC().setTipoDocumento(entradaIntegracao.getTipoDocumento());
			Contexto.getContexto().setOperacao(entradaIntegracao.getOperacao());
		}

	}
	
	@Override
	public void initialize() {

		
		Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
		capturaCpf.addActionForward(new ActionForward("SUCCESS", "confirmaCpf"));
		// FILLED goes straight to the request and skips confirmation, while UNNECESSARY still
		// passes through confirmaCpf.
		capturaCpf.addActionForward(new ActionForward("FILLED", "solicitacao"));
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "confirmaCpf"));
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// INVALID_CPF loops back to capture so the CPF is asked again, while INVALID_CPF_AC ends
		// in the integrator error state.
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaCpf);
		
		Action confirmaCpf = new Action("confirmaCpf", MicSubProcessConfirmaCPF.class);
		confirmaCpf.addActionForward(new ActionForward("SUCCESS", "solicitacao"));
		confirmaCpf.addActionForward(new ActionForward("CAPTURA_NAO_CONFIRMADA", STATE_USER_CANCEL));
		confirmaCpf.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(confirmaCpf);
		

		
		Action solicitacao = new Action("solicitacao", MicSolicitacaoContaCartao.class);
		solicitacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		// A failed request does not end the process directly; it first goes to the communication
		// check.
		solicitacao.addActionForward(new ActionForward("ERROR", "trataRespostaConsulta"));
		addAction(solicitacao);
		
		
		Action trataRespostaConsulta = new Action("trataRespostaConsulta", MicVerificaComunicacaoCTF.class);
		// Both outcomes of the check end in STATE_REDIRECT, so its result does not change where
		// the process goes.
		trataRespostaConsulta.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataRespostaConsulta.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(trataRespostaConsulta);

		//KeyActiton inicial do processo
		setStartKeyAction("capturaCpf");
	}
}
