/*
 * Defines the account deposit operation as three named actions: amount reading, beneficiary
 * capture and the deposit request, each picking its successor by outcome label. The constructor
 * stores only the integration input in the shared context. Amount and beneficiary errors repeat
 * their own step. A failed request is passed to a communication check that decides the final
 * state.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBeneficiarioDeposito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDepositoConta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessDepositoConta extends com.fensaro.ctfclient.operacoes.Process
{
	public ProcessDepositoConta(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaCTFClient)
	{
		super(arguments);

		// Only the integration input is written here; the amount is obtained by the leituraValor
		// action.
		Contexto.getContexto().setEntradaIntegracao(entradaCTFClient);
	}

	@Override
	public void initialize()
	{
		Action areaAction;

		/****************************************************************************************/
		/* ACAO:    leituraValor																*/
		/****************************************************************************************/
		areaAction = new Action("leituraValor", MicLeituraValor.class);
		areaAction.addActionForward(new ActionForward("SUCESS", "capturaBeneficiario"));
		areaAction.addActionForward(new ActionForward("FILLED", "capturaBeneficiario"));
		// An invalid amount repeats the same action until a valid or cancel outcome is produced.
		areaAction.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		areaAction.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		areaAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(areaAction);
		
		/****************************************************************************************/
		/* ACAO:    capturaBeneficiario															*/
		/****************************************************************************************/
		areaAction = new Action("capturaBeneficiario", MicCapturaBeneficiarioDeposito.class);
		areaAction.addActionForward(new ActionForward("SUCCESS", "solicitacaoDeposito"));
		// If the beneficiary is not needed, the flow goes straight to the request.
		areaAction.addActionForward(new ActionForward("UNECESSARY", "solicitacaoDeposito"));
		// RETRY re-runs the capture with no bound in this graph.
		areaAction.addActionForward(new ActionForward("RETRY", "capturaBeneficiario"));
		areaAction.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		areaAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(areaAction);			
		
		/****************************************************************************************/
		/* ACAO:    solicitacaoDeposito															*/
		/****************************************************************************************/
		areaAction = new Action("solicitacaoDeposito", MicSolicitacaoDepositoConta.class);
		areaAction.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		// A failed request is not final: the communication check below can still end the operation
		// in STATE_SUCESS.
		areaAction.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(areaAction);

		/****************************************************************************************/
		/* ACAO:    verificaComunicaoSolicitacao												*/ 
		/****************************************************************************************/
		areaAction = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		areaAction.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		areaAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// ERRO ends with a generic error, while ERRO_RETURN_AC ends with the integrator error
		// state.
		areaAction.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(areaAction);		

		setStartKeyAction("leituraValor");
	}
}
