/*
 * Fills the checking account number in the API input. It tries each source in order: a positive
 * account in the integration input, the integration input when it flags the account as controlled,
 * the account field of a CMC7 line already in the API input, and last a keyboard prompt on the
 * peripheral controller. FILLED is returned only for the first source and SUCESS for the others.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.Cmc7;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;


public class MicCapturaContaCorrente {
	
	
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";
	   
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {	

        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();   
        
    	EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		String contaCorrente = null;
	    int k = 0;
		int caracteresDigitados = 0;

	    // A positive account in the integration input is copied into the API input and returns
	    // FILLED.
	    if (entradaIntegracao != null && entradaIntegracao.getContaCorrente() > 0) {
			entradaApiTefC.setContaCorrente(entradaIntegracao.getContaCorrente());
			return FILLED;
		}    

        // Only reached when the integration account is not positive, so the value copied here is
        // zero or negative.
        if (entradaIntegracao != null && entradaIntegracao.isContaCorrenteCtrl()) {
            entradaApiTefC.setContaCorrente(entradaIntegracao.getContaCorrente());
            return SUCESS;
        }
        
        if (entradaApiTefC.getCmc7() != null) {
        	Cmc7 cmc7 = new Cmc7(entradaApiTefC.getCmc7()); 
        	// Integer.parseInt throws NumberFormatException if the CMC7 account field is not a
        	// plain integer.
        	entradaApiTefC.setContaCorrente(Integer.parseInt(cmc7.getConta()));
        	return SUCESS;
        }
    	
    	ControladorPerifericos periferico = dados.getPerifericos();
    		        
		// Prompts again until at least one character is typed, so ENTRA with an empty field
		// repeats the prompt.
		while(caracteresDigitados  < 1){       	    
	    		LayoutDisplay displayModel = new LayoutDisplay(
	    				inter.getMessage(MessageEnum.CAPCONCOR_TITLE));

		    			EventoTeclado eventoTeclado = (EventoTeclado) periferico
						.capturaDado(displayModel, ConstantesApiAc.CAP_NUMERO_CONTA_CORRENTE);
	                
	            if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
	                return USER_CANCEL;
	            }
	
	            caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
	            k = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
	            // k marks where the typed characters begin, so only those are kept, then trimmed.
	            contaCorrente = eventoTeclado.getStringLida().substring(k).trim();
	        }
	
	        // Integer.parseInt throws NumberFormatException for non-digit input or for values past
	        // the int range, such as 3000000000.
	        entradaApiTefC.setContaCorrente(Integer.parseInt(contaCorrente));	    
	    
	        return SUCESS;	       
	}
}
