/*
 * Logs the operation type from the shared context at debug level, then returns SUCCESS_CONSULTA
 * for either of two query descriptions, SUCCESS_PAGAMENTO for the payment description, or ERROR;
 * the Process argument is unused.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicJoinOperacaoPagamentoFaturaCartao {

	public static final String SUCCESS_CONSULTA   = "SUCCESS_CONSULTA";
	public static final String SUCCESS_PAGAMENTO   = "SUCCESS_PAGAMENTO";
	public static final String ERROR  = "ERROR";
	
	/**
	 * This is an instance field rather than a static one, so each object asks the factory for its
	 * logger; the logger is obtained for the CTFClientCore class, not this one.
	 */
	protected MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process dados) {

		logger.debug("execute: TipoOperacao: "+Contexto.getContexto().getTipoOperacao()); 
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FATURA_CARTAO.getDescription()) || Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FATURA_CARTAO_DETALHADA.getDescription())) {
			return SUCCESS_CONSULTA;
		}


		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getDescription())) {
			return SUCCESS_PAGAMENTO;
		}

		return ERROR;
	}

}
