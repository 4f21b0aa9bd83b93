/*
 * Builds a forced table load flow and also implements ILeituraPin with inert accessors. It
 * prepares the manual load and runs the table load subprocess, then disables the PIN on success.
 * On a subprocess error it runs MicRetornoAutomacaoCargaTabela before ending in the error state.
 * The ILeituraPin getters return null, zero or false and the setters discard their argument, so no
 * PIN-reading state is kept.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.ILeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesabilitaPIN;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPreparaCargaTabelasManual;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRetornoAutomacaoCargaTabela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCargaTabela;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;

public class ProcessCargaTabelaForcadaTest extends com.fensaro.ctfclient.operacoes.Process implements ILeituraPin {

	public ProcessCargaTabelaForcadaTest(ProcessConstructorArguments constructorArguments) {
		super(constructorArguments);
		
	}

	@Override
	public void initialize() {
		
		Action preparaCargaTabelasManual = new Action("preparaCargaTabelasManual", MicPreparaCargaTabelasManual.class);
		// Only a "SUCCESS" forward is registered for the preparation step; any other result it
		// returns has no mapped next action in this process.
		preparaCargaTabelasManual.addActionForward(new ActionForward("SUCCESS", "subProcessCargaTabela"));
		addAction(preparaCargaTabelasManual);
		
		Action subProcessCargaTabela = new Action("subProcessCargaTabela", MicSubProcessCargaTabela.class);
		subProcessCargaTabela.addActionForward(new ActionForward("SUCESS", "desabilitaPin"));
		subProcessCargaTabela.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// An error goes to the automation return step instead of straight to the error state, so
		// that step runs before the flow ends.
		subProcessCargaTabela.addActionForward(new ActionForward("ERRO", "retornoCargaForcada"));
		addAction(subProcessCargaTabela);
		
		Action desabilitaPin = new Action("desabilitaPin", MicDesabilitaPIN.class);
		desabilitaPin.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		desabilitaPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(desabilitaPin);
		
		Action retornoCargaForcada = new Action("retornoCargaForcada", MicRetornoAutomacaoCargaTabela.class);
		// Even a successful return step ends the process in STATE_ERROR, because this action is
		// reached only after the subprocess reported "ERRO".
		retornoCargaForcada.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		addAction(retornoCargaForcada);
		
		setStartKeyAction("preparaCargaTabelasManual");
	}

	@Override
	public Criptografia getCriptografia() {
		return null;
	}

	@Override
	public void setCriptografia(Criptografia criptografia) {
		
	}

	/**
	 * Returns null rather than an empty array, so any caller that iterates over the PIN request
	 * data must check for null first.
	 */
	@Override
	public DadoSolicitaPin[] getDadosSolicitaPin() {
		return null;
	}

	@Override
	public String getTituloAguardaPin() {
		return null;
	}

	@Override
	public void setTituloAguardaPin(String tituloAguardaPin) {
		
	}

	@Override
	public int getTipoLeituraPin() {
		return 0;
	}

	@Override
	public void setTipoLeituraPin(int tipoLeituraPin) {
		
	}

	@Override
	public int getTeclaFuncaoPressionada() {
		return 0;
	}

	@Override
	public void setTeclaFuncaoPressionada(int teclaFuncaoPressionada) {
		
	}

	@Override
	public boolean isCapturaSenha() {
		return false;
	}

	@Override
	public boolean isPossuiChaveContingencia() {
		return false;
	}

	@Override
	public boolean isUtilizarChaveContingencia() {
		return false;
	}

	@Override
	public void setUtilizarChaveContingencia(boolean utilizarChaveContingencia) {
		
	}

}
