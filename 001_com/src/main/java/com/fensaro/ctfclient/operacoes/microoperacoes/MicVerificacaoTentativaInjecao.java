/*
 * Decides whether another DUKPT key injection attempt may run, using the attempt counter and
 * maximum held on the shared ICriptografiaDUKPT input. While attempts remain it increments the
 * counter and asks for a retry; otherwise it switches the encryption table to contingency and
 * reports exhaustion.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.operacoes.entrada.ICriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;

public class MicVerificacaoTentativaInjecao {

	public static final String REFAZER_TENTATIVA_INJECAO = "REFAZER_TENTATIVA_INJECAO";
	public static final String TENTATIVAS_ESGOTADAS = "TENTATIVAS_ESGOTADAS";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(ICriptografiaDUKPT dados) {
		
		String mensagemLog = "Tentativa de injeção " + dados.getTentativaInjecao() + " no total de " + dados.getNumeroMaximoTentativasInjecaoDUKPT() + ". ";
		
		// Um número máximo de tentativas não positivo não permite novas tentativas
		if (dados.getNumeroMaximoTentativasInjecaoDUKPT() > 0 && dados.getTentativaInjecao() < dados.getNumeroMaximoTentativasInjecaoDUKPT()) {
			logger.info(mensagemLog + "Uma nova tentativa de injeção será realizada.");
			// The increment bounds the retry loop: with a maximum of 3, attempts 1 and 2 return a
			// retry and attempt 3 ends as exhausted.
			dados.setTentativaInjecao(dados.getTentativaInjecao() + 1);
			return REFAZER_TENTATIVA_INJECAO;
		} else {
			logger.info(mensagemLog + "Tentativas esgotadas.");
			TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
			// Same contingency fallback the DUKPT check applies when no key will be injected.
			CriptografiaUtil.utilizaCriptografiaContingenciaDUKPT(tabelaCriptografia, logger);
			return TENTATIVAS_ESGOTADAS;
		}

	}
}
