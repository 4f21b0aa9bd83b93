package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;

/**
 * Shows the finish-chip message from the context on the display before the flow goes on; this step
 * never reports failure.
 */
public class MicExibeMensagemFinishChip {
	
	public static final String SUCESS = "SUCESS";
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Método principal de execução.
	 * 
	 * @param dado
	 *            Processo que gerencia o fluxo.
	 * @return String a ser reportada pela máquina de estados.
	 * @throws ExcecaoNaoLocal
	 *             Esta exceção é repassada para o núcleo atualizar o estado.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = dado.getPerifericos();
		// The message is shown only when it is non-null and not blank. Otherwise nothing is
		// displayed, and both paths return SUCESS.
		if(Contexto.getContexto().getFinishChipMessage() != null && !Contexto.getContexto().getFinishChipMessage().trim().equals("")){
			logger.debug("FinishChipMessage: "+ Contexto.getContexto().getFinishChipMessage());
			LayoutDisplay displayModel = new LayoutDisplay(Contexto.getContexto().getFinishChipMessage(),
					ControladorConfCTFClient.TIME_OUT_DELAY);
			perifericos.imprimeDisplay(displayModel);
		}
		return SUCESS;
	}
}
