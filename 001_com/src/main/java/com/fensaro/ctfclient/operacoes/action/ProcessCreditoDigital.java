/*
 * Builds the state graph for a digital credit operation. The constructor seeds the shared Contexto
 * with the integration input, transaction number, operation type, coupon number and a fixed
 * operator type. initialize registers named Actions, each mapping a micro-operation's outcome
 * names to the next action key or a terminal STATE_ constant. Control first decides how the
 * operator is obtained, then captures the operator, PDV user and credit type and sends a 1F
 * request. It then captures and confirms the phone number. From there it either requests
 * immediately or first runs a credit query and value capture, and it ends on a communication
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
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FRecargaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaConsultaOperadoras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeConfirmacaoTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinConsultaOperadoras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConsultaCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaConsultaOperadoras;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCreditoDigital extends com.fensaro.ctfclient.operacoes.Process {
	

	/**
	 * numeroTransacao comes from its own parameter, not from entradaIntegracao. The integration
	 * input is stored in the context even when it is null, but the coupon number is read from it
	 * only when it is non-null. Every construction sets the operator type to the fixed string "8".
	 */
	public ProcessCreditoDigital(ProcessConstructorArguments args,EntradaCTFClientCtrl entradaIntegracao,int numeroTransacao,String tipoOperacao ) {
		super(args);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		if(entradaIntegracao!=null){
			Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entradaIntegracao.getNumeroCupom());	
		}
		Contexto.getContexto().setTipoOperadora("8");
		
	}

	/**
	 * Forward targets refer to Action keys by exact text, for example
	 * calturaDigitoVerificadorTelefone and verificaComunicao1F, so a renamed key must be changed
	 * both in its Action and in every forward naming it.
	 */
	@Override
	public void initialize() {
		
		Action actionJoinConsultaOperadoras= new Action("joinConsultaOperadoras", MicJoinConsultaOperadoras.class);
		// Three entry branches: CONSULTA_OPERADORAS first checks whether an operator query is
		// needed, CONSULTA_CONFIGURACAO goes straight to operator capture, and
		// CONSULTA_OPERADORA_INTEGRACAO skips operator capture and starts at the PDV user.
		actionJoinConsultaOperadoras.addActionForward(new ActionForward("CONSULTA_OPERADORAS", "verificaConsultaOperadoras"));
		actionJoinConsultaOperadoras.addActionForward(new ActionForward("CONSULTA_CONFIGURACAO", "capturaOperadoraTelefonia"));
		actionJoinConsultaOperadoras.addActionForward(new ActionForward("CONSULTA_OPERADORA_INTEGRACAO", "capturaUsuarioPdv"));
		addAction(actionJoinConsultaOperadoras);
		
		Action actionMicVerificaConsultaOperadoras= new Action("verificaConsultaOperadoras", MicVerificaConsultaOperadoras.class);
		actionMicVerificaConsultaOperadoras.addActionForward(new ActionForward("REQUIRED", "executaConsultaOperadoras"));
		actionMicVerificaConsultaOperadoras.addActionForward(new ActionForward("NOT_REQUIRED", "capturaOperadoraTelefonia"));
		addAction(actionMicVerificaConsultaOperadoras);
		
		
		
		Action actionExecutaConsultaOperadoras= new Action("executaConsultaOperadoras", MicExecutaConsultaOperadoras.class);
		actionExecutaConsultaOperadoras.addActionForward(new ActionForward("SUCCESS", "capturaOperadoraTelefonia"));
		// A failed operator query is handed to a communication check rather than retried.
		actionExecutaConsultaOperadoras.addActionForward(new ActionForward("ERROR", "verificaComunicacaoConsultaOperadoras"));
		addAction(actionExecutaConsultaOperadoras);
		
		Action actionVerificaComunicacaoConsultaOperadoras= new Action("verificaComunicacaoConsultaOperadoras", MicVerificaComunicacaoCTF.class);
		// This check maps only error outcomes, both to STATE_ERROR_INTEGRATOR_AC, so no path in
		// this graph leads from a failed query back into the capture steps.
		actionVerificaComunicacaoConsultaOperadoras.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		actionVerificaComunicacaoConsultaOperadoras.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(actionVerificaComunicacaoConsultaOperadoras);
		
		
		Action actionCapturaOperadoraTelefonia= new Action("capturaOperadoraTelefonia", MicCapturaOperadoraTelefoniaCreditoDigital.class);
		actionCapturaOperadoraTelefonia.addActionForward(new ActionForward("SUCESS", "capturaUsuarioPdv"));
		actionCapturaOperadoraTelefonia.addActionForward(new ActionForward("FILLED", "capturaUsuarioPdv"));
		actionCapturaOperadoraTelefonia.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		actionCapturaOperadoraTelefonia.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(actionCapturaOperadoraTelefonia);
		
		
		Action actionCapturaUsuarioPdv= new Action("capturaUsuarioPdv", MicCapturaUsuarioPdv.class);
		// Each of the next two steps maps a single outcome; capturaTipoCreditoCompra names its
		// outcome through the constant MicCapturaTipoCreditoCompra.SUCESS instead of a literal.
		actionCapturaUsuarioPdv.addActionForward(new ActionForward("SUCCESS", "capturaTipoCreditoCompra"));
		addAction(actionCapturaUsuarioPdv);
		
		Action actionCapturaTipoCreditoCompra= new Action("capturaTipoCreditoCompra", MicCapturaTipoCreditoCompra.class);
		actionCapturaTipoCreditoCompra.addActionForward(new ActionForward(MicCapturaTipoCreditoCompra.SUCESS, "solicita1F"));
		addAction(actionCapturaTipoCreditoCompra);
		
		Action actionEnvio1F = new Action("solicita1F", MicEnvio1FRecargaTelefone.class);
		// Every 1F outcome except ERRO continues to phone capture, including ERRO_TRANSGENERICA
		// and SOLICITA_CARGA_TABELA, so only ERRO reaches the communication check.
		actionEnvio1F.addActionForward(new ActionForward("SUCESS", "capturaTelefonePin"));
		actionEnvio1F.addActionForward(new ActionForward("UNECESSARY", "capturaTelefonePin"));
		actionEnvio1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		actionEnvio1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "capturaTelefonePin"));
		actionEnvio1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "capturaTelefonePin"));
		addAction(actionEnvio1F);
		
		
		Action actionVerificaComunicacao = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// A good communication check rejoins the flow at phone capture. ERRO here ends in
		// STATE_ERROR, while ERRO_RETURN_AC ends in STATE_ERROR_INTEGRATOR_AC.
		actionVerificaComunicacao.addActionForward(new ActionForward("SUCESS","capturaTelefonePin"));
		actionVerificaComunicacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		actionVerificaComunicacao.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(actionVerificaComunicacao);
		
		Action actionCapturaTelefonePin = new Action("capturaTelefonePin", MicCapturaTelefonePin.class);
		actionCapturaTelefonePin.addActionForward(new ActionForward("SUCESS", "calturaDigitoVerificadorTelefone"));
		actionCapturaTelefonePin.addActionForward(new ActionForward("FILLED", "calturaDigitoVerificadorTelefone"));
		actionCapturaTelefonePin.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		actionCapturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		// The two cancel outcomes end in different terminal states, and both invalid-input
		// outcomes loop back to this action for another entry.
		actionCapturaTelefonePin.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		actionCapturaTelefonePin.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaTelefonePin"));
		actionCapturaTelefonePin.addActionForward(new ActionForward("INVALID_TELEPHONE", "capturaTelefonePin"));
		addAction(actionCapturaTelefonePin);
		
		Action actionCalturaDigitoVerificadorTelefone = new Action("calturaDigitoVerificadorTelefone", MicCapturaDigitoVerificadorTelefone.class);
		// All three outcomes of the check digit step, including UNNECESSARY, lead to the same
		// confirmation.
		actionCalturaDigitoVerificadorTelefone.addActionForward(new ActionForward("SUCESS", "exibeConfirmacaoTelefone"));
		actionCalturaDigitoVerificadorTelefone.addActionForward(new ActionForward("FILLED", "exibeConfirmacaoTelefone"));
		actionCalturaDigitoVerificadorTelefone.addActionForward(new ActionForward("UNNECESSARY", "exibeConfirmacaoTelefone"));
		addAction(actionCalturaDigitoVerificadorTelefone);
		
		Action actionExibeConfirmacaoTelefone = new Action("exibeConfirmacaoTelefone", MicExibeConfirmacaoTelefone.class);
		actionExibeConfirmacaoTelefone.addActionForward(new ActionForward("SUCESS", "joinOperacaoCreditoDigital"));
		actionExibeConfirmacaoTelefone.addActionForward(new ActionForward("UNNECESSARY", "joinOperacaoCreditoDigital"));
		// CONFIRM_AGAIN repeats the confirmation, and USER_CANCEL and USER_CANCEL_INTERNAL send
		// control back to phone entry. Only USER_CANCEL_AC ends the process, in
		// STATE_USER_CANCEL_INTERNAL.
		actionExibeConfirmacaoTelefone.addActionForward(new ActionForward("CONFIRM_AGAIN", "exibeConfirmacaoTelefone"));
		actionExibeConfirmacaoTelefone.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		actionExibeConfirmacaoTelefone.addActionForward(new ActionForward("USER_CANCEL", "capturaTelefonePin"));
		actionExibeConfirmacaoTelefone.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", "capturaTelefonePin"));
		actionExibeConfirmacaoTelefone.addActionForward(new ActionForward("USER_CANCEL_AC", STATE_USER_CANCEL_INTERNAL));
		addAction(actionExibeConfirmacaoTelefone);
		
		Action actionJoinOperacao = new Action("joinOperacaoCreditoDigital", MicJoinOperacaoCreditoDigital.class);
		// SUCESS_CONSULTA goes straight to the request, skipping the credit sub-process and value
		// capture that SUCESS_COMPRA passes through first.
		actionJoinOperacao.addActionForward(new ActionForward("SUCESS_CONSULTA", "solicitacaoCreditoDigital"));
		actionJoinOperacao.addActionForward(new ActionForward("SUCESS_COMPRA", "subProcessConsultaCreditoDigital"));
		actionJoinOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(actionJoinOperacao);
		
		Action actionConsultaCredito = new Action("subProcessConsultaCreditoDigital", MicSubProcessConsultaCreditoDigital.class);
		actionConsultaCredito.addActionForward(new ActionForward("SUCESS", "capturaValorCreditoDigital"));
		actionConsultaCredito.addActionForward(new ActionForward("FILLED", "capturaValorCreditoDigital"));
		// Both cancel kinds end in STATE_USER_CANCEL here, unlike phone capture, where
		// USER_CANCEL_INTERNAL has its own terminal state.
		actionConsultaCredito.addActionForward(new ActionForward("FILLED_AC", "capturaValorCreditoDigital"));
		actionConsultaCredito.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionConsultaCredito.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL));
		actionConsultaCredito.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(actionConsultaCredito);
		
		Action actionCapturaValorCreditoDigital = new Action("capturaValorCreditoDigital", MicCapturaValorCreditoDigital.class);
		actionCapturaValorCreditoDigital.addActionForward(new ActionForward("SUCESS", "solicitacaoCreditoDigital"));
		actionCapturaValorCreditoDigital.addActionForward(new ActionForward("FILLED", "solicitacaoCreditoDigital"));
		actionCapturaValorCreditoDigital.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionCapturaValorCreditoDigital.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionCapturaValorCreditoDigital);
		
		
		Action actionSolicitacao= new Action("solicitacaoCreditoDigital", MicSolicitacaoCreditoDigital.class);
		// Success and error both defer to the final communication check, which alone decides
		// between STATE_SUCESS and STATE_ERROR_INTEGRATOR_AC.
		actionSolicitacao.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		actionSolicitacao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(actionSolicitacao);
		
		Action actionVerificaComunicacaoSolicitacao= new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		actionVerificaComunicacaoSolicitacao.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		actionVerificaComunicacaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionVerificaComunicacaoSolicitacao);
		
		// Starting at the operator query branch means that every path reaching the 1F send has
		// passed through PDV user and credit type capture first.
		setStartKeyAction("joinConsultaOperadoras");
		
	
		
	}

}
