/*
 * Runs the multi-establishment lookup as a child process only when the configuration enables
 * multi-EC. The outcome is reduced to SUCCESS, NOT_REQUIRED or ERROR. Exceptions thrown while the
 * child runs are logged and turned into ERROR. In that case a generic retry error is recorded in
 * the shared context, unless an earlier step already stored an integration error.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicSubProcessConsultaEstabelecimentosMultiEC {

	public static final String SUCCESS = "SUCCESS";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String ERROR = "ERROR";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		
		// With the flag off, nothing is created or run and the caller gets NOT_REQUIRED.
		if (!config.isMultiEC()) {
			return NOT_REQUIRED;
		}

		ContextoCTFClient contexto = Contexto.getContexto();
		// The child is built outside the try block, so an exception from its constructor reaches
		// the caller instead of becoming ERROR.
		ProcessConsultaEstabelecimentosMultiEC processConsultaEstabelecimentosMultiEC = new ProcessConsultaEstabelecimentosMultiEC(dados.getProcessConstructorArguments(),
				contexto.getEntradaIntegracao());
		
		try {
			ProcessManager processManager = ProcessManager.getInstance();
			processManager.subProcess(dados.getIdProcess(), processConsultaEstabelecimentosMultiEC);

			// Only STATE_ERROR counts as failure; a user cancel or any other final state maps to
			// SUCCESS.
			if (processConsultaEstabelecimentosMultiEC.getState() != Process.STATE_ERROR) {
				return SUCCESS;
			}
			return ERROR;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// An error already stored by an earlier step is kept, so the more specific cause is
			// not replaced by the generic one.
			if(Contexto.getContexto().getErroIntegracao() == null) {
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));	
			}
			return ERROR;
		}
	}
}
