/*
 * Runs a correspondent-banking query subprocess ahead of a bill payment, unless the context
 * already holds correspondent-banking data, in which case it returns FILLED at once. A convenio
 * payment, with or without query, maps to the convenio query, and a compensation-slip payment maps
 * to the slip query. Any other operation type throws IllegalArgumentException. The context is
 * prepared, the subprocess runs with the query flag set, and then the flag is cleared and the
 * original operation type restored before the state is mapped to a result.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicSubProcessConsultaCorrespondenteBancario {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process dados)
			throws ExcecaoNaoLocal {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		if(Contexto.getContexto().getCorrespondenteBancario() != null){ 
			return FILLED;
		}else{
			logger.info("Executando o subprocesso para consulta Correspondente Bancário");

			final ProcessManager processManager = ProcessManager.getInstance();
			ProcessCorrespondenteBancario processCorrespondenteBancario = null;
			String tipoOperacao = null;
			
			String tipoOperacaoAnterior = Contexto.getContexto().getTipoOperacao();

			// The context's operation type must be non-null here, because equals is called on it
			// directly.
			if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getDescription()) ||
				Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_CONVENIO.getDescription())) {
				tipoOperacao = OperationEnum.OP_CONSULTA_CONVENIO.getDescription();
			} else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getDescription()) ||
					   Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getDescription())) {
				tipoOperacao = OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription();
			} else {
				logger.error("Operação não suportada na execução do subprocesso de consulta CORBAN");
				throw new IllegalArgumentException("Operação não suportada");
			}

			processCorrespondenteBancario = new ProcessCorrespondenteBancario(dados.getProcessConstructorArguments(),
					Contexto.getContexto().getEntradaIntegracao(), tipoOperacao);
			processCorrespondenteBancario.setActiveDialogUserCancel(false);

			// Clears any partial barcode left in the API input, so the query starts from an empty
			// one.
			entradaApiTefC.setCodigoBarrasParcial("");

			// Account type 2 sets block number 4 and type 1 sets 5; any other type leaves the
			// block number as it was.
			if (Contexto.getContexto().getTipoConta() == 2) {
				Contexto.getContexto().setNumeroBloco(4);
			} else if (Contexto.getContexto().getTipoConta() == 1) {
				Contexto.getContexto().setNumeroBloco(5);
			}

			Contexto.getContexto().setConfirmaVencimentoCorBan(false);
			Contexto.getContexto().setConfirmaValorDocumento(false);

			
			// Set only around the subprocess call; the two restore steps after it run only when
			// the call returns normally.
			Contexto.getContexto().setSubProcessConsulta(true);

			processManager.subProcess(dados.getIdProcess(), processCorrespondenteBancario);
			
			Contexto.getContexto().setSubProcessConsulta(false);
			// Puts back the operation type saved before the call, so later steps see the payment
			// type again rather than a value set during the query.
			Contexto.getContexto().setTipoOperacao(tipoOperacaoAnterior);

			// Any state other than the three checked here, including normal completion, gives
			// SUCESS.
			if (processCorrespondenteBancario.getState() == Process.STATE_USER_CANCEL) {
				return USER_CANCEL;
			} else if (processCorrespondenteBancario.getState() == Process.STATE_ERROR) {
				return ERROR;
			} else if (processCorrespondenteBancario.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
				return USER_CANCEL_INTERNAL;
			}

			return SUCESS;
		}
	}
}
