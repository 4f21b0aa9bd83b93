/*
 * Builds the menu-driven table load flow: it prepares the manual load, runs the table load
 * subprocess, and disables the PIN before ending in success. Unlike ProcessCargaTabelaForcadaTest,
 * a subprocess error goes straight to STATE_ERROR with no automation return step.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesabilitaPIN;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPreparaCargaTabelasManual;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCargaTabela;

public class ProcessCargaTabelaMenu extends com.fensaro.ctfclient.operacoes.Process {
	
	public ProcessCargaTabelaMenu(ProcessConstructorArguments constructorArguments) {
		super(constructorArguments);
	}
	
	@Override
	public void initialize() {
		
		Action preparaCargaTabelasManual = new Action("preparaCargaTabelasManual", MicPreparaCargaTabelasManual.class);
		preparaCargaTabelasManual.addActionForward(new ActionForward("SUCCESS", "subProcessCargaTabela"));
		addAction(preparaCargaTabelasManual);
		
		Action subProcessCargaTabela = new Action("subProcessCargaTabela", MicSubProcessCargaTabela.class);
		subProcessCargaTabela.addActionForward(new ActionForward("SUCESS", "desabilitaPin"));
		// A cancel inside the subprocess ends the whole process as a user cancel and skips the PIN
		// disable step.
		subProcessCargaTabela.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		subProcessCargaTabela.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessCargaTabela);
		
		Action desabilitaPin = new Action("desabilitaPin", MicDesabilitaPIN.class);
		// The process reaches STATE_SUCESS only through this step, so a failure to disable the PIN
		// turns a completed load into an error.
		desabilitaPin.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		desabilitaPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(desabilitaPin);
		
		setStartKeyAction("preparaCargaTabelasManual");
	}
}
