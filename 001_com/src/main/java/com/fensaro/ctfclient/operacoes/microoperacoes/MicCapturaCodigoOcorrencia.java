/*
 * Prompts on the keypad for the ocorrência code of the manual technical write-off data held in the
 * shared Contexto, unless a code is already set. It returns FILLED when a code is already present,
 * USER_CANCEL when the entry ends with the VOLTA key, and otherwise stores only the typed
 * characters and returns SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCodigoOcorrencia { 

	/**
	 * Each of these strings is one possible return value of execute.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";
	
	public String execute(Process dados) throws ExcecaoNaoLocal {
		
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		DadosBaixaTecnicaManual dadosBaixaTecnicaManual = Contexto.getContexto().getBaixaTecnicaManual();
		
		// A code already present skips the prompt, so running this step a second time does not ask
		// again.
		if(dadosBaixaTecnicaManual.getCodigoOcorrencia()!=null){
			return FILLED;
		}
		
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODOCO_TITLE));
		
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_CODIGO_OCORRENCIA, 0,true, 1,false);
		
		// Putting the literal first makes a null finishing key compare false instead of throwing.
		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USER_CANCEL;
		}
		
		// The typed characters are the tail of the string read, e.g. "ABC123" with 3 digits typed
		// gives start 6 - 3 = 3 and stores "123".
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		String numCodigoOcorrencia = eventoTeclado.getStringLida().substring(inicioDigitado);
		dadosBaixaTecnicaManual.setCodigoOcorrencia(numCodigoOcorrencia);

		return SUCESS;
	}
	
	

	
}
