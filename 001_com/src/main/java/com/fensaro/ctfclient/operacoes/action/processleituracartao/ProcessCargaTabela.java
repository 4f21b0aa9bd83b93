/*
 * Loads pinpad tables: sends a 2M message, persists the returned tables into the pinpad and then
 * builds an AID list, with a communication check when the 2M send fails. It also implements
 * ICargaTabelasPinpad through a map field with a getter and setter, so table content can be stored
 * on and read back from the process object.
 */
package com.fensaro.ctfclient.operacoes.action.processleituracartao;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.ICargaTabelasPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCargaTabelaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio2M;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicGeraListaAID;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

import java.util.List;
import java.util.Map;

public class ProcessCargaTabela extends com.fensaro.ctfclient.operacoes.Process implements ICargaTabelasPinpad {
	
	/**
	 * Null until setConteudoTabelas is called; the setter keeps the caller's map reference, so
	 * later changes to that map show through the getter.
	 */
	private Map<String, List<String>> tabelas;
	
	public ProcessCargaTabela(ProcessConstructorArguments args) {
		super(args);
	}
	
	public void initialize() {
		Action envio2M = new Action("envio2M",MicEnvio2M.class);
		envio2M.addActionForward(new ActionForward("SUCESS","persisteTabelas"));
		envio2M.addActionForward(new ActionForward("ERRO","verificaComunicacaoCTF"));
		addAction(envio2M);
		
		// A check that reports SUCESS resumes at persisteTabelas, the same place a successful send
		// reaches.
		Action verificaComunicacaoCTF = new Action("verificaComunicacaoCTF",MicVerificaComunicacaoCTF.class);
		verificaComunicacaoCTF.addActionForward(new ActionForward("SUCESS","persisteTabelas"));
		verificaComunicacaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(verificaComunicacaoCTF);
		
		Action persisteTabelas = new Action("persisteTabelas",MicCargaTabelaPinpad.class);
		persisteTabelas.addActionForward(new ActionForward("SUCESS","geraListaAidCargaTabela"));
		persisteTabelas.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		addAction(persisteTabelas);
		
		// Reached only after persisting succeeds; a persist error ends in STATE_ERROR without
		// building the AID list.
		Action generateAidList = new Action("geraListaAidCargaTabela", MicGeraListaAID.class);
		generateAidList.addActionForward("SUCCESS", 0);
		generateAidList.addActionForward("UNNECESSARY", 0);
		generateAidList.addActionForward("ERROR", 1);
		addAction(generateAidList);
		
		setStartKeyAction("envio2M");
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
