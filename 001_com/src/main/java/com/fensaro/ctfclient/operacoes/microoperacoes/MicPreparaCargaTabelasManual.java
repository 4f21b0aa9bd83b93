/*
 * Handles a manual table-load request by logging it and asking the pinpad singleton for a table
 * load, returning SUCCESS unless that call throws.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicPreparaCargaTabelasManual {
	public static final String SUCCESS = "SUCCESS";
	/**
	 * The logger is registered under CTFClientCore, not under this class.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute(Process dados) throws ExcecaoNaoLocal{
		logger.info("NECESSITA REALIZAR CARGA DE TABELA - Solicitação manual de carga de tabelas");		
		CMOSPinPad.getInstance().solicitarCargaTabelas(0);
		return SUCCESS;
	}

}
