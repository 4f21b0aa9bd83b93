/*
 * Tells the caller whether a value must be requested: only the miles loyalty redemption operation
 * requires one, and every other operation does not.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicVerificaValor 
{	
	public static final String NAO_REQUERIDO = "NAO_REQUERIDO";
	public static final String REQUERIDO = "REQUERIDO";
	
	public MicVerificaValor()
	{
	}
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) 
	{
		// getTipoOperacao must be non-null, because equals is called on it.
		if(Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_RESGATE_FIDELIDADE_EM_MILHAS.getDescription()))
		{
			return REQUERIDO;
		}
		else
		{
			return NAO_REQUERIDO;
		}
	}
}
