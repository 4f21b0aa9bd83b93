/*
 * Checks the pinpad tables first and loads them only when the check asks for it: validation can
 * end the flow at once, send it to pinpad configuration, or start the same 2M send, communication
 * check and persist steps as ProcessCargaTabela. Like that class it keeps table content in a map
 * field exposed through ICargaTabelasPinpad, but it has no AID-list step.
 */
package com.fensaro.ctfclient.operacoes.action.processleituracartao;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.ICargaTabelasPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCargaTabelaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigurePinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio2M;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaTabelasPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

import java.util.List;
import java.util.Map;

public class ProcessCargaTabelaPreemptiva extends com.fensaro.ctfclient.operacoes.Process implements ICargaTabelasPinpad {
	
	/**
	 * Holds the map given to setConteudoTabelas by reference; null before the first call.
	 */
	private Map<String, List<String>> tabelas;
	
	public ProcessCargaTabelaPreemptiva(ProcessConstructorArguments args) {
		super(args);
	}
	
	public void initialize() {
		
		// SUCCESS and UNNECESSARY both end in STATE_SUCESS without sending 2M; only
		// CARGA_TABELAS_NECESSARIA starts the load.
		Action validaTabelasPin  = new Action("micValidaTabelasPin", MicValidaTabelasPin.class);
		validaTabelasPin.addActionForward(new ActionForward("CARGA_TABELAS_NECESSARIA", "envio2M"));
		validaTabelasPin.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		validaTabelasPin.addActionForward(new ActionForward("UNNECESSARY", STATE_SUCESS));
		validaTabelasPin.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		validaTabelasPin.addActionForward(new ActionForward("CONFIGURE_PINPAD","configurarPinpad"));
		addAction(validaTabelasPin);
		
		// A successful configuration returns to micValidaTabelasPin, so the tables are validated
		// again after configuring; the result keys come from constants on MicConfigurePinpad.
		Action configurePinpad = new Action("configurarPinpad", MicConfigurePinpad.class);
		configurePinpad.addActionForward(new ActionForward(MicConfigurePinpad.SUCCESS, "micValidaTabelasPin"));
		configurePinpad.addActionForward(new ActionForward(MicConfigurePinpad.ERROR, 1));
		configurePinpad.addActionForward(new ActionForward(MicConfigurePinpad.USER_CANCEL, 3));
		addAction(configurePinpad);

		
		Action envio2M = new Action("envio2M",MicEnvio2M.class);
		envio2M.addActionForward(new ActionForward("SUCESS","persisteTabelas"));
		envio2M.addActionForward(new ActionForward("ERRO","verificaComunicacaoCTF"));
		addAction(envio2M);
		
		Action verificaComunicacaoCTF = new Action("verificaComunicacaoCTF",MicVerificaComunicacaoCTF.class);
		verificaComunicacaoCTF.addActionForward(new ActionForward("SUCESS","persisteTabelas"));
		verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(verificaComunicacaoCTF);
		
		// Both results end in STATE_SUCESS, so a failed persist does not fail this flow, whereas
		// ProcessCargaTabela maps the same ERRO to STATE_ERROR.
		Action persisteTabelas = new Action("persisteTabelas",MicCargaTabelaPinpad.class);
		persisteTabelas.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		persisteTabelas.addActionForward(new ActionForward("ERRO",STATE_SUCESS));
		addAction(persisteTabelas);
		
		setStartKeyAction("micValidaTabelasPin");
	}

	@Override
	public Map<String, List<String>> getConteudoTabelas() {
		return tabelas;
	}

	@Override
	public void setConteudoTabelas(Map<String, List<String>> tabelas) {
		this.tabelas = tabelas;		
	}
}
