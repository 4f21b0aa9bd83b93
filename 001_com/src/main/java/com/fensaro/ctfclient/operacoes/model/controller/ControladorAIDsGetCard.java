package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.model.DadoPersistencia;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ControladorAIDsGetCard {
	
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ControladorAIDsGetCard.class);
	
	public static final String REQUIRED = "REQUIRED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	
	/**
	 * One cached instance, tied to the terminal held in identTerminal.
	 */
	private static ControladorAIDsGetCard instance;
	
	private static IdentTerminal identTerminal;
	
	private Map<String,List<Aid>> mapAid;
	
	/**
	 * Reads the static identTerminal, so getInstance must set it before constructing. If reading
	 * fails or nothing is stored, mapAid stays null.
	 */
	private ControladorAIDsGetCard() {
		ControladorPersistenciaAIDs controladorPersistenciaAIDs = ControladorPersistenciaAIDs.getInstance();
		//Obter conteudos da persistencia
		DadosPersistencia persistencia = null;
		try {
			persistencia = controladorPersistenciaAIDs.getDadosPersistencia(identTerminal);
		} catch (ExcecaoApiAc e) {
			logger.error(String.format("Falha ao obter dados de persistência salvos para o terminal %s", identTerminal));
		}
		if(persistencia != null) {
			DadoPersistencia<Map<String,List<Aid>>> dadoPersistencia = persistencia.getMapAIDsGetCard();
			if (dadoPersistencia != null) {
				mapAid = dadoPersistencia.getDado();
			} else {
				mapAid = null;
			}
		}
	}
	
	/**
	 * Retorna a instancia para o terminal, recriando-a se o terminal mudou
	 * @return instancia do controlador
	 */
	public static ControladorAIDsGetCard getInstance(IdentTerminal identTerminal) {
		if (instance == null) {
			ControladorAIDsGetCard.identTerminal = identTerminal;
			instance = new ControladorAIDsGetCard();
		} else if(!(ControladorAIDsGetCard.identTerminal.equals(identTerminal))) {
			instance = null;
			return ControladorAIDsGetCard.getInstance(identTerminal);
		}
		return instance;
	}

	/**
	 * Retorna a lista de AIDs salva na persistencia do ControladorAIDsGetCard
	 * @return mapAid
	 */
	public Map<String,List<Aid>> getMapAid() {
		return this.mapAid;
	}

	/**
	 * Salva o mapa de AIDs na persistencia do terminal
	 * @param newMapAid Mapa de AIDs
	 * @throws ExcecaoApiAc
	 */
	public void saveMapAid(Map<String,List<Aid>> newMapAid) throws ExcecaoApiAc {
		
		// Uses the terminal from the last getInstance call.
		ControladorPersistenciaAIDs controladorPersistenciaAIDs = ControladorPersistenciaAIDs.getInstance();
		
		DadosPersistencia persistenciaNova;
		// Reading first keeps the other stored data and replaces only the AID map. If reading
		// fails, a new DadosPersistencia is saved instead.
		try {
			// Tenta obter persistencia salva para o terminal
			persistenciaNova = controladorPersistenciaAIDs.getDadosPersistencia(identTerminal);
		} catch (ExcecaoApiAc e) {
			// Cria nova persistencia caso nao seja possivel obter a do terminal
			persistenciaNova = new DadosPersistencia();
		}
		
		// Update do mapAidGetCard na persistencia
		DadoPersistencia<Map<String,List<Aid>>> dadoPersistencia = new DadoPersistencia<Map<String,List<Aid>>>();
		dadoPersistencia.setUltimaAtualizacao(new Date());
		dadoPersistencia.setDado(newMapAid);
		
		persistenciaNova.setMapAIDsGetCard(dadoPersistencia);

		// If persisting throws, the reset below is skipped and the cached instance keeps the old
		// map.
		controladorPersistenciaAIDs.persistirDados(identTerminal, persistenciaNova);
		
		// Reseta a instancia apos atualizar a persistencia, forcando novamente a recuperar
		// o mapAid da persistencia nas proximas chamadas de getInstance()
		ControladorAIDsGetCard.instance = null;
	}

}
