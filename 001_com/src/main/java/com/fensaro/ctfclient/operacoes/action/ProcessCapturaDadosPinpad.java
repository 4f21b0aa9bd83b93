/*
 * Defines a one-step process that runs MicCapturaDadosPinpad to capture a value on the pinpad and
 * maps each of its result keys to a terminal state. The constructor puts a new SaidaApiTefC into
 * the shared Contexto, so the micro-operation has an output object to fill.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDadosPinpad;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCapturaDadosPinpad extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessCapturaDadosPinpad(ProcessConstructorArguments constructorArguments, EntradaCTFClientCtrl entradaIntegracao) {
		super(constructorArguments);
		SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
		Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
	}

	@Override
	public void initialize() {
		Action capturaDado = new Action("capturaDado", MicCapturaDadosPinpad.class);
		capturaDado.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		// An unconfirmed capture ends in the same user-cancel state as an explicit cancel, so
		// callers cannot tell the two apart from the final state alone.
		capturaDado.addActionForward(new ActionForward("CAPTURA_NAO_CONFIRMADA", STATE_USER_CANCEL));
		capturaDado.addActionForward(new ActionForward("ERROR", STATE_ERROR));		
		capturaDado.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaDado);
		
		setStartKeyAction("capturaDado");
	}

}
