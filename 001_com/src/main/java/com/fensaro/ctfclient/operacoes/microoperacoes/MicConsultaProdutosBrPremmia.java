/*
 * Requests a product query from the CTF. The operation code goes into the context's
 * EntradaApiTefC, a consult message is shown on the peripherals, and solicitacao is sent with the
 * context's identity. The response goes into the context, and any non-zero retorno gives ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicConsultaProdutosBrPremmia {

	public static final String ERROR = "ERROR";
	public static final String SUCCESS = "SUCCESS";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {				

		// envia solicitacao de consulta de produtos BR Premmia ao ctf
		EntradaApiTefC ctfIn = Contexto.getContexto().getEntradaApiTefC();
		ctfIn.setOperacao(ConstantesApiCtf.CONSULTA_PRODUTOS_BR_PREMMIA.getValue());
		// The consult message is shown before the request is sent.
		dados.getPerifericos().consultMessage();		
		SaidaApiTefC ctfOut = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), ctfIn);
		// Stored before the check, so callers can read the response after ERROR too.
		Contexto.getContexto().setSaidaApiTefC(ctfOut);
		if(ctfOut.getRetorno() != 0) return ERROR;
		return SUCCESS;	
	}
}
