/*
 * Maps the operation type in the shared context to one of four SUCCESS_DOTZ labels, or to ERROR
 * when it matches none of the four OperationEnum descriptions; the Process argument is unused.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacaoDotz 
{
	public static final String SUCCESS_DOTZ_ACUMULO = "SUCCESS_DOTZ_ACUMULO";
	public static final String SUCCESS_DOTZ_RESGATE = "SUCCESS_DOTZ_RESGATE";
	public static final String SUCCESS_DOTZ_CONSULTA_SALDO = "SUCCESS_DOTZ_CONSULTA_SALDO";
	public static final String SUCCESS_DOTZ_CONSULTA_EXTRATO = "SUCCESS_DOTZ_CONSULTA_EXTRATO";
	public static final String ERROR  = "ERROR";

	public String execute(Process dados) 
	{
		// Fetched once so that all four comparisons test the same value; it must be non-null
		// because equals is called on it.
		String tipoOperacao = Contexto.getContexto().getTipoOperacao();

		if (tipoOperacao.equals(OperationEnum.OP_DOTZ_ACUMULO.getDescription()))
		{
			return SUCCESS_DOTZ_ACUMULO;
		}
		if (tipoOperacao.equals(OperationEnum.OP_DOTZ_RESGATE.getDescription()))
		{
			return SUCCESS_DOTZ_RESGATE;
		}
		if (tipoOperacao.equals(OperationEnum.OP_DOTZ_CONSULTA_SALDO.getDescription()))
		{
			return SUCCESS_DOTZ_CONSULTA_SALDO;
		}
		if (tipoOperacao.equals(OperationEnum.OP_DOTZ_CONSULTA_EXTRATO.getDescription()))
		{
			return SUCCESS_DOTZ_CONSULTA_EXTRATO;
		}
		// Reached by any operation type outside the four above.
		return ERROR;
	}
}
