/*
 * Sets the cashback (withdrawal) amount in the API input for a purchase with withdrawal. When the
 * integration input controls the withdrawal value, that value is checked against the maximum from
 * the API output and stored, or rejected with a DADOS_INVALIDOS integration error. When it does
 * not, and the API output marks the sale as purchase with withdrawal, the amount is typed in cents
 * under an issuer header and checked by the same maximum rule. isValidaValorSaque holds the limit
 * rule shared by both paths.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;


public class MicCapturaCompraSaque {

    public static final String SUCESS = "SUCESS";
    public static final String FILLED = "FILLED";
    public static final String ERROR_AC = "ERROR_AC";
    public static final String USERCANCEL = "USERCANCEL";
    public static final String INVALID_NUMBER = "INVALID_NUMBER";

    /**
     * Fixed text stored with the DADOS_INVALIDOS integration error on both rejection paths.
     */
    private static final String MSG_DADOS_INVALIDOS = "DADOS INVALIDOS";
    
    public String execute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {

        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

        // Any non-null cashback, zero included, skips all capture.
        if (entradaApiTefC.getValorCashBack() != null) {
            return FILLED;
        }
        
    	ControladorPerifericos perifericos = dado.getPerifericos();

        if (Contexto.getContexto().getEntradaIntegracao() != null 
                && Contexto.getContexto().getEntradaIntegracao().isValorSaqueCtrl()) {
            // The integration value is only accepted when the API output marks the sale as
            // purchase with withdrawal; otherwise it must not be positive.
            if(saidaApiTefC.isCompraSaque()){

                if(!isValidaValorSaque(
                        Contexto.getContexto().getEntradaIntegracao().getValorSaque())){

                    Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.DADOS_INVALIDOS,MSG_DADOS_INVALIDOS));
                    return ERROR_AC;
                    
                }
                Contexto.getContexto().getEntradaApiTefC().setValorCashBack(
                        Contexto.getContexto().getEntradaIntegracao().getValorSaque());
            } else {
                // signum checks the whole amount, fractional part included. A zero cashback is
                // then stored so later runs return FILLED.
                if(Contexto.getContexto().getEntradaIntegracao().getValorSaque().signum() > 0 ) {
                    Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.DADOS_INVALIDOS,MSG_DADOS_INVALIDOS));
                    return ERROR_AC;
                }
                Contexto.getContexto().getEntradaApiTefC().setValorCashBack(new BigDecimal(0));

            }
        }
        else if (saidaApiTefC.isCompraSaque()) {

            String issuer = saidaApiTefC.getNomeIssuer();
            
            // An empty or null issuer name falls back to the logo text for the header line.
            if (issuer == null || issuer.length() == 0){
            	issuer = saidaApiTefC.getLogomarca();
            }
            
            LayoutDisplay displayModel = new  LayoutDisplay();
                                                        
            displayModel.addLinha(new Linha(issuer));
            
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.CAPCOMSAQ_TITLE)));
            
            EventoTeclado eventoTeclado = (EventoTeclado) perifericos
			.capturaDado(displayModel, ConstantesApiAc.CAP_VALOR_SAQUE, false, 8, false);

		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
			return USERCANCEL;
		else {
			int k = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
            		String valorDigitado = eventoTeclado.getStringLida().substring(k);

			// Nothing typed becomes "000", which gives an amount of 0.00.
			if (valorDigitado.equals(""))
				valorDigitado = "000";
			// valor digitado em centavos
			BigDecimal result = new BigDecimal(valorDigitado);
			// The digits are cents, so "1050" becomes 10.50.
			result = result.movePointLeft(2);
			
            if (!isValidaValorSaque(result)) {

                // After the invalid-value message, ENTRA returns INVALID_NUMBER and any other key
                // returns USERCANCEL; nothing is stored.
                if (exibeMensagem(inter.getMessage(MessageEnum.VALVALCAN_INVALID_VALUE), perifericos).equals("ENTRA"))
                    return INVALID_NUMBER;

                else
                    return USERCANCEL;
            }
            
            // A zero amount is not stored, so the cashback stays null and a later run of this
            // method prompts again.
            if (result.doubleValue() > 0.0) {               
                Contexto.getContexto().getEntradaApiTefC().setValorCashBack(result);
            }
		}
        }
        

        // Also reached when neither the integration input nor the API output calls for a
        // withdrawal, with nothing stored.
        return SUCESS;
    }    
    
    /**
     * A null or non-positive maximum means no limit. Otherwise compareTo must not be 1, so the
     * value must be at most the maximum: with a maximum of 100.00, 100.00 passes and 100.01 fails.
     * compareTo ignores scale, so 100.0 equals 100.00.
     */
    private boolean isValidaValorSaque(BigDecimal valorSaque) {
        BigDecimal valorMaxSaque = Contexto.getContexto().getSaidaApiTefC().getValorMaxSaque();

        if (valorMaxSaque == null || valorMaxSaque.doubleValue() <= 0.0) {
            return true;
        }

        return valorSaque.compareTo(valorMaxSaque) != 1;
    }

    /**
     * Shows the message, waits for confirmation and returns the finishing key name, such as ENTRA.
     */
    private String exibeMensagem(String msg, ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
        LayoutDisplay displayModel = new LayoutDisplay(msg);
        EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(displayModel);
        return eventoTeclado.getTeclaFinalizadora();
    }    
}
