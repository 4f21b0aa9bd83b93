/*
 * Sends the "G6" query through the inherited genericExecute with TEF flow 30 set on the context's
 * entry, and on an approved reply copies the returned list into the context with
 * setListIdRedeIndTab.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvioConsultaAID extends MicAbstractEnvioConsulta {
	
	@Override
	public String execute(final Process dados) throws ExcecaoNaoLocal {
		
		// Skips when a consultation output is already in the context.
		if (Contexto.getContexto().getSaidaConsulta() != null) {
			return "UNECESSARY";
		}
		
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		entrada.setFluxoTef(30);
		Contexto.getContexto().atualizaEntradaApiTefC(entrada);
		 
		String retorno = genericExecute(dados);
		setListAID();
				
		return retorno;
	}
	
	protected void setListAID() {
		SaidaApiTefC saida = Contexto.getContexto().getSaidaConsulta();
		
		// Only an approved reply, retorno 0, replaces the context list; otherwise the list is left
		// as it was.
		if (saida.getRetorno() == 0) {			
			Contexto.getContexto().setListIdRedeIndTab(saida.getListIdRedIndTab());
		}
	}

	@Override
	protected String getCodigoTransacao(final Process dados1G) {
		
		return null;
	}

	@Override
	protected String getOperacao() {
		
		return "G6";
	}
}
