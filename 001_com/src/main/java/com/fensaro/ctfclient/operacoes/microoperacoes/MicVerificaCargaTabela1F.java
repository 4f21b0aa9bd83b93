package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.servicos.CTFClientCore;

/**
 * <br>Descrição:MicVerificaCargaTabela1F.java
 * <br> The Class MicVerificaCargaTabela1F.
 */
public class MicVerificaCargaTabela1F {
	public static final String SUCESS = "SUCESS";
	public static final String CARGA_TABELA = "CARGA_TABELA";

	/**
	 * Verifica se o CTFServer solicitou carga de tabelas no pinpad.
	 * 
	 * @param dado
	 * @return CARGA_TABELA quando a carga foi solicitada, senão SUCESS
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {
		// Messages are logged under the CTFClientCore category, not under this class.
		MinoniaLogger logger = dado.getLoggerFactory().getLogger(
				CTFClientCore.class);
		if (Contexto.getContexto().getSaidaApiTefC().isSolicitaCargaTabela()) {
			logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga solicitada pelo CTFServer");
			// The pinpad is asked for the table load here, before CARGA_TABELA is returned, so the
			// next step finds the load already requested.
			CMOSPinPad.getInstance().solicitarCargaTabelas(0);
			return CARGA_TABELA;
		}
		return SUCESS;
	}
}
