/*
 * Checks the preconditions for a QR Code transaction: the terminal's start-of-day data must have
 * QR Code enabled, and a pinpad must be available. It first resolves the terminal identity, either
 * through ControladorMultiEC with the integration's multi-EC identifier or from the config, and
 * then reads DadosInicioDia for that identity. Each failing check returns ERROR, and the QR Code
 * and pinpad checks also record an integration error in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.util.Objects;

public class MicCheckQrCodeParam extends MicAbstractBase {

    public static final String SUCCESS   = "SUCCESS";
    public static final String ERROR     = "ERROR";
    
    @Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
    	
    	ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
    	
		boolean multiEC = config.isMultiEC();
		
    	try {
    		
    		IdentTerminal identTerminal;
    		
    	    // Any failure resolving the multi-EC terminal, including a missing integration input,
    	    // returns ERROR without recording an integration error.
    	    if(multiEC){
    		    ControladorMultiEC controladorMultiEC = ControladorMultiEC.getInstance();
                try {
                    EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
                    identTerminal = controladorMultiEC.determinarTerminal(entradaIntegracao.getIdentificadorMultiEC());
                } catch (Exception e) {
                    logger.error("Falha ao obter identificação do terminal: " + e.getMessage());
                    return ERROR;
                } 
    		} else {
                identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(),  config.getTerminal());
            }

    		ControladorInicioDia startDayControl  = ControladorInicioDia.getInstance();
    		DadosInicioDia       startDayData     = startDayControl.getDadosInicioDia(identTerminal);
    		
    		// When QR Code is disabled for the EC, OPERACAO_NAO_PERMITIDA and error code 1 are set
    		// before returning.
    		if(!startDayData.isQrCode()) {
    			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA,  
    					"As transações de QR Code não estão habilitadas para esse EC!"));
    			Contexto.getContexto().setErrorCode(1);
                return ERROR;
    		}
    	}catch (Exception e) {
    		logger.warn("Falha ao obter dados do dia: " + e.getMessage());
            return ERROR;
		}
    	
		// The pinpad check runs only after the QR Code setting has passed, so a disabled EC is
		// reported before a missing pinpad.
		if(null == tryGetPin()){
			logger.error("Não é possível fazer transações QR Code sem pinpad!");
		    Contexto.getContexto()
	            .setErroIntegracao(new CodigoErroIntegracao(
	                    CodigoErroIntegracaoEnum.CONECTE_PIN_PAD, "999 - ERRO CONECTE PINPAD"));
			return ERROR;
		}
		
        return SUCCESS;
    }        
}
