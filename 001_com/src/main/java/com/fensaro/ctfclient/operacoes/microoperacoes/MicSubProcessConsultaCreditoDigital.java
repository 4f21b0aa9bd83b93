/*
 * Decides whether a digital-credit amount lookup must run and, if so, runs it as a child process
 * and maps the child's final state to one of the string outcomes. If the API input already carries
 * an amount, the result is FILLED. If the integration input's amount flag is set, the result is
 * FILLED_AC. In both of those cases nothing is started. Otherwise the operation type in the shared
 * context is saved before the child runs and written back afterwards, so the caller sees the value
 * it had before.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDigital;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicSubProcessConsultaCreditoDigital {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String FILLED_AC = "FILLED_AC";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		// The API input is read here with no null check, so the context must already hold one. Its
		// amount is checked before the integration flag, so when both are set the result is
		// FILLED.
		if (entradaApiTefC.getValorTransacao() != null) {
			return FILLED;
		} else if (entradaIntegracao != null && entradaIntegracao.isValorTransacaoCtrl()) {
			return FILLED_AC;
		}

		logger.info("Executando o subprocesso para consulta de cr\u00e9dito digital");

		ProcessManager processManager = ProcessManager.getInstance();
		ProcessCreditoDigital processCreditoDigital = null;
		// Without an integration input, the child is created with transaction number 1.
		int numeroTransacao = 1;
		if (entradaIntegracao != null) {
			numeroTransacao = entradaIntegracao.getNumeroTransacao();
		}
		String tipoOperacao = Contexto.getContexto().getTipoOperacao();
		processCreditoDigital = new ProcessCreditoDigital(dados.getProcessConstructorArguments(), entradaIntegracao,
				numeroTransacao, OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getDescription());
		processCreditoDigital.setActiveDialogUserCancel(false);
		// The phone is marked as confirmed before the child starts, so the flag is already set
		// while the child runs.
		Contexto.getContexto().setTelefoneConfirmado(true);
		processManager.subProcess(dados.getIdProcess(), processCreditoDigital);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		// Only the three checked states have their own outcome; success, processing and any other
		// state return SUCESS.
		if (processCreditoDigital.getState() == Process.STATE_USER_CANCEL) {
			return USER_CANCEL;
		} else if (processCreditoDigital.getState() == Process.STATE_ERROR) {
			return ERROR;
		} else if (processCreditoDigital.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
			return USER_CANCEL_INTERNAL;
		} else {
			return SUCESS;
		}
	}

}
