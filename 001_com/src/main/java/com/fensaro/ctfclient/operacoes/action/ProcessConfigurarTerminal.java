/*
 * Builds the terminal-configuration process as a table of named actions, each bound to a
 * micro-operation class and to forwards that map its result keys to the next action or to a state.
 * Control starts at ConfigureIPCTFServer, goes to configurarTerminal on SUCCESS, and then to
 * configTerminal, which acts as a hub. The hub's result sends control back to configurarTerminal
 * or on to configurarPinpad, and both of those return to the hub until it yields OK, ERRO or
 * CANCELADO_USUARIO.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigurarTerminal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigureIPCTFServer;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigurePinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigureTerminal;

/**
 * 
 * Processo para Configurar o Terminal. E criado a partir de um evento.
 * 
 * @see com.fensaro.ctfclient.operacoes.Action 
 * @see com.fensaro.ctfclient.operacoes.ActionForward 
 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigureIPCTFServer
 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigurarTerminal
 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigurePinpad
 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigureTerminal
 *
 */
public class ProcessConfigurarTerminal extends com.fensaro.ctfclient.operacoes.Process {
	
	/**
	 * Cria uma instância de Process.
	 * @param args argumentos necessários, neste caso deve ser indicado o Evento
	 */
	public ProcessConfigurarTerminal(ProcessConstructorArguments args) {
		super(args);	
	}

	/**
	 * Inicializa os atributos (ActionForward) e passos da Transação
	 */
	@Override
	public void initialize() {
		// Runs the server-address step first, before any terminal or pinpad configuration.
		setStartKeyAction("ConfigureIPCTFServer");
		
		Action action = new Action("ConfigureIPCTFServer", MicConfigureIPCTFServer.class);
		action.addActionForward(new ActionForward("SUCCESS","configurarTerminal"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("configurarTerminal", MicConfigureTerminal.class);
		action.addActionForward(new ActionForward(MicConfigureTerminal.SUCCESS, "configTerminal"));
		// UNNECESSARY is routed exactly like SUCCESS, so this step reaches the configTerminal hub
		// either way.
		action.addActionForward(new ActionForward(MicConfigureTerminal.UNNECESSARY, "configTerminal"));
		action.addActionForward(new ActionForward(MicConfigureTerminal.ERROR, 1));
		action.addActionForward(new ActionForward(MicConfigureTerminal.USER_CANCEL, 3));
		addAction(action);
		
		// This action is reached only from the hub's CONFIGURE_PINPAD result, and on success it
		// hands control back to the hub.
		action = new Action("configurarPinpad", MicConfigurePinpad.class);
		action.addActionForward(new ActionForward(MicConfigurePinpad.SUCCESS, "configTerminal"));
		action.addActionForward(new ActionForward(MicConfigurePinpad.ERROR, 1));
		action.addActionForward(new ActionForward(MicConfigurePinpad.USER_CANCEL, 3));
		addAction(action);
		
		// Hub step: CONFIGURE_TERMINAL and CONFIGURE_PINPAD loop back into the two configuration
		// actions, while OK, ERRO and CANCELADO_USUARIO leave the loop through numeric states 0, 1
		// and 3.
		action = new Action("configTerminal", MicConfigurarTerminal.class);
		action.addActionForward(new ActionForward(MicConfigurarTerminal.CONFIGURE_TERMINAL, "configurarTerminal"));
		action.addActionForward(new ActionForward(MicConfigurarTerminal.CONFIGURE_PINPAD, "configurarPinpad"));
		action.addActionForward(new ActionForward(MicConfigurarTerminal.OK, 0));
		action.addActionForward(new ActionForward(MicConfigurarTerminal.ERRO, 1));
		action.addActionForward(new ActionForward(MicConfigurarTerminal.CANCELADO_USUARIO, 3));
		addAction(action);
	}
	
}
