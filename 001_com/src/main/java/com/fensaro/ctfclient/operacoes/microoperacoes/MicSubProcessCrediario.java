/*
 * Runs the store-credit child process returned by createProcessCrediario under the caller's
 * process id. The child's final state is mapped to USER_CANCEL, ERROR or USER_CANCEL_INTERNAL.
 * Every other state, including success and processing, maps to SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCrediario;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicSubProcessCrediario {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {
		logger.info("Executando o subprocesso de crediário");

		ProcessCrediario subprocesso = createProcessCrediario(processo.getProcessConstructorArguments());
		// This call blocks until the child ends, so the state checks below read the child's final
		// state.
		ProcessManager.getInstance().subProcess(processo.getIdProcess(), subprocesso);
		Contexto.getContexto().setTipoOperacao(Contexto.getContexto().getTipoOperacao());

		if (subprocesso.getState() == Process.STATE_USER_CANCEL) {
			return USER_CANCEL;
		} else if (subprocesso.getState() == Process.STATE_ERROR) {
			return ERROR;
		} else if (subprocesso.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
			return USER_CANCEL_INTERNAL;
		} else {
			return SUCCESS;
		}
	}

	/**
	 * The method is public and not final, so a subclass can override it to supply a different
	 * child. execute runs whatever this returns.
	 */
	public ProcessCrediario createProcessCrediario(ProcessConstructorArguments args) {
		return new ProcessCrediario(args);
	}
}
