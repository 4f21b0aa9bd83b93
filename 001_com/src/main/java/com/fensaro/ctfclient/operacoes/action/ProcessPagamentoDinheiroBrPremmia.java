/*
 * Builds a linear step graph for a BrPremmia cash payment. It sends the 1F request, reads the
 * amount, captures the CPF and the operator's registration, and then requests the payment. Each
 * step is registered through the addAction(key, class) form, and its forwards are chained onto the
 * result.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaOperador;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPagamentoDinheiroBrPremmia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitaPagamentoDinheiroBrPremmia;

public class ProcessPagamentoDinheiroBrPremmia extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessPagamentoDinheiroBrPremmia(ProcessConstructorArguments args) {
		super(args);
	}
	
	@Override
	public void initialize() {		
		addAction("solicita1F", MicEnvio1FPagamentoDinheiroBrPremmia.class)
		.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC))
		.addActionForward(new ActionForward("SUCESS", "capturaValor"))
		;

		// An AC error while reading the amount ends in STATE_ERROR, while the 1F step maps
		// ERROR_AC to the integrator state. An invalid number re-prompts the user.
		addAction("capturaValor", MicLeituraValor.class)
		.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR))
		.addActionForward(new ActionForward("FILLED","capturaCpf"))
		.addActionForward(new ActionForward("INVALID_NUMBER","capturaValor"))
		.addActionForward(new ActionForward("SUCESS","capturaCpf"))
		.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL))

		;
		 
		// An invalid CPF re-prompts the user. A filled, captured or unnecessary CPF all lead on to
		// the operator step.
		addAction("capturaCpf", MicCapturaCpf.class)
		.addActionForward(new ActionForward("FILLED","capturaOperador"))
		.addActionForward(new ActionForward("INVALID_CPF","capturaCpf"))
		.addActionForward(new ActionForward("INVALID_CPF_AC",STATE_ERROR_INTEGRATOR_AC))
		.addActionForward(new ActionForward("SUCCESS","capturaOperador"))
		.addActionForward(new ActionForward("UNNECESSARY","capturaOperador"))
		.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL))
		;

		// The operator registration step moves on to the payment request when it is captured,
		// pre-filled or not required.
		addAction("capturaOperador", MicCapturaMatriculaOperador.class)
		.addActionForward(new ActionForward("SUCCESS","solicitaGeracaoBeneficio"))
		.addActionForward(new ActionForward("FILLED","solicitaGeracaoBeneficio"))
		.addActionForward(new ActionForward("NOT_REQUIRED","solicitaGeracaoBeneficio"))
		.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL))
		;

		// The payment request is the final step, and its result alone decides between success and
		// error.
		addAction("solicitaGeracaoBeneficio", MicSolicitaPagamentoDinheiroBrPremmia.class)
		.addActionForward(new ActionForward("ERROR",STATE_ERROR))
		.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));


		this.setStartKeyAction("solicita1F");
	}
}
