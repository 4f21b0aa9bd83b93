/*
 * Maps the numeric payment type in the shared context to a payment label: 1, 2, 4 and 5 each have
 * their own SUCESS_PAGAMENTO label, and every other value, such as 3, returns ERROR; the Process
 * argument is unused.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinTipoPagamento {

	public static final String SUCESS_PAGAMENTO_DINHEIRO = "SUCESS_PAGAMENTO_DINHEIRO";
	public static final String SUCESS_PAGAMENTO_CHEQUE = "SUCESS_PAGAMENTO_CHEQUE";
	public static final String SUCESS_PAGAMENTO_DEBITO = "SUCESS_PAGAMENTO_DEBITO";
	public static final String SUCESS_PAGAMENTO_CREDITO = "SUCESS_PAGAMENTO_CREDITO";
	public static final String ERROR  = "ERROR";
	
	public String execute(Process dados) {

		// The checks are independent equalities, so their order does not affect the result.
		if (Contexto.getContexto().getTipoPagamento() == 1) {
			return SUCESS_PAGAMENTO_DINHEIRO;
		}
		if (Contexto.getContexto().getTipoPagamento() == 2) {
			return SUCESS_PAGAMENTO_CHEQUE;
		}
		if (Contexto.getContexto().getTipoPagamento() == 4) {
			return SUCESS_PAGAMENTO_DEBITO;
		}
		if (Contexto.getContexto().getTipoPagamento() == 5) {
			return SUCESS_PAGAMENTO_CREDITO;
		}

		return ERROR;
	}

}
