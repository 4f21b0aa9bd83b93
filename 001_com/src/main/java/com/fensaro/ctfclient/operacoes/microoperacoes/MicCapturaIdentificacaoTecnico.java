/*
 * Captures the technician identification and stores it in the DadosBaixaTecnicaManual object held
 * by Contexto. A non-null value that is already stored ends the step as FILLED. Otherwise one
 * keyboard prompt is shown, and either the cancel key or the typed text decides the outcome.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * <p><b>Title:</b>MicCapturaIdentificacaoTecnico</p>
 *
 * <p><b>Description:</b>Capturar identificação do técnico para a baixa.</p> 
 *
 */
public class MicCapturaIdentificacaoTecnico {
	
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";
	public static final String NUMERO_INVALIDO = "NUMERO_INVALIDO";
	public static final String NUMERO_INVALIDO_AC = "NUMERO_INVALIDO_AC";
		
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        String valor = null;
        String retorno = null;
        int num;
 		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();		
		
		ControladorPerifericos perifericos = dados.getPerifericos();
        
        DadosBaixaTecnicaManual dadosBaixaTecnicaManual = Contexto.getContexto().getBaixaTecnicaManual();
		
        if(dadosBaixaTecnicaManual.getIdentificacaoTecnico() != null) {
       		return FILLED;
       	}
        
        LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPIDETEC_TITLE));   
        
        EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_IDENTIFICACAO_TECNICO, 0, true, 1, true);

        // The VOLTA finishing key means the user backed out; the identification stays null, so the
        // prompt appears again on the next run.
        if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
            retorno = USER_CANCEL;
        } else {
        	// The read string can carry leading text before what was typed, so only the last
        	// getNumCaracteresDigitados characters are kept. For example, a read string of length
        	// 12 with 5 characters typed gives substring(7).
        	num = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
            valor = eventoTeclado.getStringLida().substring(num);
            
            dadosBaixaTecnicaManual.setIdentificacaoTecnico(valor);
            retorno = SUCESS;
        }
        
        return retorno;
    }
}
