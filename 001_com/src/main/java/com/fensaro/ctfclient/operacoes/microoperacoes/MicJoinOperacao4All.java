/*
 * Routes the operation type in the shared context to the credit or debit branch for its two
 * operations and returns ERROR for any other type, including null, because equals is called on the
 * enum description.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacao4All {
	
	public final static String SUCCESS_CREDITO = "SUCCESS_CREDITO";
	public final static String SUCCESS_DEBITO = "SUCCESS_DEBITO";
	public final static String ERROR = "ERROR";

	public String execute(Process dados) throws ExcecaoNaoLocal {
		
		if (OperationEnum.OP_CREDITO_4ALL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return SUCCESS_CREDITO;
		} else if (OperationEnum.OP_DEBITO_4ALL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return SUCCESS_DEBITO;
		} else {
			return ERROR;
		}
	}
}
