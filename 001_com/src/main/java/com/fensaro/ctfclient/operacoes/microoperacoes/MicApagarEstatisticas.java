/*
 * Writes a freshly constructed DadosEstatistica through the ControladorEstatistica singleton and
 * then calls destroyInstance. It returns SUCESS, or ERROR after logging when persistence raises
 * ExcecaoApiAc.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.ControladorEstatistica;
import com.fensaro.ctfclient.operacoes.model.DadosEstatistica;

public class MicApagarEstatisticas extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String ERROR = "ERROR";

	@Override
	public String derivedExecute(Process dados) {

		try {

			ControladorEstatistica controladorEstatistica = ControladorEstatistica.getInstance();

			DadosEstatistica dadosEstatistica = new DadosEstatistica();

			controladorEstatistica.persistirDados(dadosEstatistica);

			// Runs only after persistirDados returns normally; when it throws, the catch returns
			// before this call.
			ControladorEstatistica.destroyInstance();

		} catch (ExcecaoApiAc e) {
			logger.error("Erro durante a leitura das estatísticas: " + e.getMessage());
			return ERROR;
		}

		return SUCESS;

	}

}
