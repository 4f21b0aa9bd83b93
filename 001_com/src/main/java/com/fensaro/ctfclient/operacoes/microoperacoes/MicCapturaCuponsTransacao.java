/*
 * Loads the customer and merchant receipts for the current transaction number from the receipt
 * controller into the context. This only happens when the API output reports a receipt. A reprint
 * with print type 0 uses a different pair of receipt names than every other case.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorCupons;
import com.fensaro.ctfclient.operacoes.action.ProcessReimpressaoComprovante;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.Cupom;

public class MicCapturaCuponsTransacao {
	public static final String SUCESS = "SUCESS";
	public static final String FAIL = "FAIL";
	public String execute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {
		
		String tipoCupomCliente;
		String tipoCupomLojista;
		
		// With no receipt reported, the context receipts are left as they were and the method
		// still returns SUCESS.
		if(!Contexto.getContexto().getSaidaApiTefC().isCupomPresente()){
			return SUCESS;
		}
		
		ControladorCupons conCupons = ControladorCupons.getInstance();
		
		// Only a ProcessReimpressaoComprovante with print type 0 selects the .3 and .4 names;
		// every other process or type uses .1 and .2.
		if (dado instanceof ProcessReimpressaoComprovante && Contexto.getContexto().getTipoImpressao() == 0) {
			tipoCupomCliente = "CUPOMCTF.3";
			tipoCupomLojista = "CUPOMCTF.4";
		} else {
			tipoCupomCliente = "CUPOMCTF.1";
			tipoCupomLojista = "CUPOMCTF.2";
		}
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		// Both receipts are looked up by name together with the transaction number from the API
		// input, then stored in the context as returned.
		Cupom cupomCliente = conCupons.getCupom(tipoCupomCliente, entradaApiTefC.getNumeroTransacao());
		Cupom cupomLojista = conCupons.getCupom(tipoCupomLojista, entradaApiTefC.getNumeroTransacao());
		Contexto.getContexto().setCupomCliente(cupomCliente);
		Contexto.getContexto().setCupomLojista(cupomLojista);		
		
		return SUCESS;
	}	
	 
}
