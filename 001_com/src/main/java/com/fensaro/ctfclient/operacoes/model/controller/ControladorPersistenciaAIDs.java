/*
 * Uses the per-terminal folder and the file read and write of ControladorPersistencia with its own
 * file name, so the AID controls sit beside Controles.dat. It has its own shared instance.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

/**
 * Persiste em arquivo próprio os controles das tabelas EMV de AIDs.
 */
public class ControladorPersistenciaAIDs extends ControladorPersistencia {
	private static ControladorPersistenciaAIDs controladorPersistenciaAIDs;

	private final String PERSISTENCE_FILE = "ControlesAID.dat";

	public static synchronized ControladorPersistenciaAIDs getInstance() {
		if (controladorPersistenciaAIDs == null) {
			controladorPersistenciaAIDs = new ControladorPersistenciaAIDs();
		}

		return controladorPersistenciaAIDs;
	}
	
	@Override
	protected String getPersistenceFile() {
		return PERSISTENCE_FILE;
	}
}
