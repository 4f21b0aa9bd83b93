/*
 * Returns UNECESSARY when the context's SaidaApiTefC has no generic-command tags; otherwise it
 * returns FILLED or BLANK depending on whether EntradaApiTefC has them.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinTagsGenericCommand 
{
	public static final String UNECESSARY = "UNECESSARY";
	public static final String FILLED = "FILLED";
	public static final String BLANK = "BLANK";

	public String execute(Process dados) 
	{
		// The context's SaidaApiTefC must be non-null, and the input side is consulted only after
		// the output is found to have tags.
		if(Contexto.getContexto().getSaidaApiTefC().getTagsGenericCommand() == null)
		{
			return UNECESSARY;
		}
		else if(Contexto.getContexto().getEntradaApiTefC().getTagsGenericCommand() != null)
		{
			return FILLED;
		}
		else
		{
			return BLANK;
		}
	}

}
