/*
 * Runs a digital credit sale as a chain of named steps. Each Action pairs a key with a
 * micro-operation class, and each of its ActionForwards maps an outcome name either to another
 * step's key or to a terminal state constant. The constructor writes the integration input, the
 * operation type and a fixed operator type into the context returned by Contexto.getContexto(),
 * where the steps can read them. initialize then registers the steps and names the first one. The
 * chain moves through operator, user, credit-type, phone/PIN and check-digit capture, then a join
 * step that branches between a direct request and value capture, and ends with a communication
 * check.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDigitoVerificadorTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaOperadoraTelefoniaCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefonePin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoCreditoCompra;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaUsuarioPdv;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Nome da classe: ProcessCreditoDigitalMultiTerminal.java Classe referente as
 * operacoes Venda Digital Multi Terminal operacoes
 */
public class ProcessCreditoDigitalMultiTerminal extends com.fensaro.ctfclient.operacoes.Process {

	
	/**
	 * Construtor da classe ProcessCreditoDigitalMultiTerminal.
	 */
	public ProcessCreditoDigitalMultiTerminal(
			ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaIntegracao, String tipoOperacao) {
		
		// The parent constructor must run first; the context writes that follow do not depend on
		// it.
		super(processConstructorArguments);
		// These values go into the shared context rather than into fields of this object, so the
		// steps registered in initialize take them from there.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		// The operator type is always set to "8", whatever the caller passes.
		Contexto.getContexto().setTipoOperadora("8");
	}
	
	/**
	 * Monta o fluxo de acoes da operacao e define a acao inicial.
	 */
	public void initialize() {
		
		// One variable is reused for every step; each Action is handed to addAction before the
		// variable is reassigned, so no step is lost.
		Action action = null;

		// SUCESS and FILLED lead to the same next step, while ERROR_AC and USER_CANCEL end the
		// flow in terminal states.
		action = new Action("capturaOperadoraTelefonia", MicCapturaOperadoraTelefoniaCreditoDigital.class);
        action.addActionForward(new ActionForward("SUCESS", "capturaUsuarioPdv"));
        action.addActionForward(new ActionForward("FILLED", "capturaUsuarioPdv"));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        addAction(action);
		
        // This step registers only one forward, keyed "SUCCESS", so that is the only outcome
        // mapped onward from this step.
        action = new Action("capturaUsuarioPdv", MicCapturaUsuarioPdv.class);
        action.addActionForward(new ActionForward("SUCCESS", "capturaTipoCreditoCompra"));
        addAction(action);
        
		action = new Action("capturaTipoCreditoCompra", MicCapturaTipoCreditoCompra.class);
		// The forward key comes from a constant on the micro-operation class, so its spelling
		// follows that class.
		action.addActionForward(new ActionForward(MicCapturaTipoCreditoCompra.SUCESS, "capturaTelefonePin"));
		addAction(action);
				
        // INVALID_CONFIRMATION and INVALID_TELEPHONE point back to this same key, so the capture
        // repeats until another outcome is returned. The target "calturaDigitoVerificadorTelefone"
        // must match the next Action's key exactly.
        action = new Action("capturaTelefonePin", MicCapturaTelefonePin.class);
        action.addActionForward(new ActionForward("SUCESS", "calturaDigitoVerificadorTelefone"));
        action.addActionForward(new ActionForward("FILLED", "calturaDigitoVerificadorTelefone"));
        action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
        action.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaTelefonePin"));
        action.addActionForward(new ActionForward("INVALID_TELEPHONE", "capturaTelefonePin"));
        addAction(action);
        
        action = new Action("calturaDigitoVerificadorTelefone", MicCapturaDigitoVerificadorTelefone.class);
        action.addActionForward(new ActionForward("SUCESS", "joinOperacaoCreditoDigital"));
        action.addActionForward(new ActionForward("FILLED", "joinOperacaoCreditoDigital"));
        // UNNECESSARY joins SUCESS and FILLED, so the join step is reached whether or not a check
        // digit was captured.
        action.addActionForward(new ActionForward("UNNECESSARY", "joinOperacaoCreditoDigital"));
        addAction(action);
        
        action = new Action("joinOperacaoCreditoDigital", MicJoinOperacaoCreditoDigital.class);
        // SUCESS_CONSULTA goes straight to the request and skips value capture; SUCESS_COMPRA
        // captures the value first.
        action.addActionForward(new ActionForward("SUCESS_CONSULTA", "solicitacaoCreditoDigital"));
        action.addActionForward(new ActionForward("SUCESS_COMPRA", "capturaValorCreditoDigital"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		action = new Action("capturaValorCreditoDigital", MicCapturaValorCreditoDigital.class);
		action.addActionForward(new ActionForward("SUCESS", "solicitacaoCreditoDigital"));
		action.addActionForward(new ActionForward("FILLED", "solicitacaoCreditoDigital"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
        
        action = new Action("solicitacaoCreditoDigital", MicSolicitacaoCreditoDigital.class);
        // Both SUCESS and ERROR lead to the communication check, so that check alone picks the
        // final state.
        action.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
        action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
        addAction(action);
        
        action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
        action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
        action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);		
		
        // The start key must equal a key registered above, or no step matches the entry point.
        setStartKeyAction("capturaOperadoraTelefonia");
	}
}
