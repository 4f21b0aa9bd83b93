/*
 * Reads a DadosBaixaTecnicaPinpad stored under a fixed key in baixa_tecnica.dat. The constructor
 * sets the shared static store, so construct an instance before calling recuperaDados.
 */
package com.fensaro.ctfclient.tools.util;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaPinpad;

public class RecuperaDadosBaixaTecnica {
	
	public static final String PATH_NAME = "baixa_tecnica.dat";
	public static final String KEY_BAIXA_TECNICA = "KEY_BAIXA_TECNICA";
	/**
	 * Shared by all instances; each constructor call replaces it with a new store on the same
	 * file.
	 */
	private static PersistenciaObjetos persistenciaObjetos;
	
	public RecuperaDadosBaixaTecnica() throws ExcecaoApiAc {
		persistenciaObjetos = new PersistenciaObjetos(PATH_NAME);
	}
	public static DadosBaixaTecnicaPinpad recuperaDados() throws ExcecaoApiAc {	
		return (DadosBaixaTecnicaPinpad) persistenciaObjetos.get(KEY_BAIXA_TECNICA);
	}


}
