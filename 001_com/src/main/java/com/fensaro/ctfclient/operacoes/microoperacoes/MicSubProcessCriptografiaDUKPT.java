/*
 * Runs the DUKPT encryption child process with the current operation type and a transaction
 * number. The number comes from the integration input when one exists and otherwise from the API
 * input. After the child, the API output held beforehand is put back into the context. The RSA key
 * identifier and the certificate on the API input are then cleared. Any exception inside the try
 * block is logged and returned as ERROR, and a generic retry error is set only if no integration
 * error is recorded yet.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

public class MicSubProcessCriptografiaDUKPT {
	public static final String SUCCESS = "SUCCESS";
	public static final String USERCANCEL_INTERNAL = "USERCANCEL_INTERNAL";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
			.getLogger(CTFClientCore.class);

	/**
	 * Executa o subprocesso de criptografia DUKPT.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) {
		ProcessManager processManager = ProcessManager.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		int numeroTransacao;
		
		// Without an integration input, the API input must exist, because it is used with no null
		// check. It is needed again below for clearing.
		if (entradaIntegracao != null) {
			numeroTransacao = entradaIntegracao.getNumeroTransacao();
		} else {
			numeroTransacao = entradaApiTefC.getNumeroTransacao();
		}
		
		try {
			ProcessCriptografiaDUKPT processCriptografiaDUKPT = new ProcessCriptografiaDUKPT(
					dados.getProcessConstructorArguments(), Contexto.getContexto().getTipoOperacao(), entradaIntegracao,
					numeroTransacao, OrigemTransacaoEnum.DEFAULT);
			// The child runs with its user-cancel dialog turned off.
			processCriptografiaDUKPT.setActiveDialogUserCancel(false);
			
			processManager.subProcess(dados.getIdProcess(), processCriptografiaDUKPT);
			// A null saved output is not written back, so in that case whatever the child placed
			// in the context stays there.
			if (saidaApiTefC != null) {
				Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
			}
	
			// Cleared after every completed child run, whatever its state, before that state is
			// examined.
			entradaApiTefC.setIdentificadorChaveRSA(null);
			entradaApiTefC.setCertificadoCriptografico(null);
			
			// Success, processing and any state not checked here fall through to the SUCCESS
			// return at the end.
			if (processCriptografiaDUKPT.getState() == Process.STATE_USER_CANCEL) {
				return USER_CANCEL;
			} else if (processCriptografiaDUKPT.getState() == Process.STATE_ERROR) {
				return ERROR;
			} else if (processCriptografiaDUKPT.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
				return USERCANCEL_INTERNAL;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// An error already recorded is kept, so the generic retry error does not replace a
			// more specific one.
			if(Contexto.getContexto().getErroIntegracao() == null) {
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));	
			}
			return ERROR;
		}
		
		return SUCCESS;
	}

}
