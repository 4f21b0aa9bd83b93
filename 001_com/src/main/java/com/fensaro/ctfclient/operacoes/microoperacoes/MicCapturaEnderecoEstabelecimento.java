/*
 * Captures the establishment address for a manual technical write-off into the context's write-off
 * data. It returns FILLED when a value is already held, USER_CANCEL on the VOLTA key, and SUCESS
 * after storing the typed text. The capture runs once and accepts whatever was typed, including an
 * empty entry.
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

public class MicCapturaEnderecoEstabelecimento {
	
	public static final String SUCESS		= "SUCESS"; 
	public static final String USER_CANCEL	= "USER_CANCEL"; 
	public static final String FILLED   	= "FILLED"; 

	public MicCapturaEnderecoEstabelecimento() {
	}
	
	public String execute( com.fensaro.ctfclient.operacoes.Process dados ) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter	= InternacionalizacaoUtil.getInstance();
		
		ControladorPerifericos perifericos	= dados.getPerifericos();
		DadosBaixaTecnicaManual dadosBaixaTecnicaManual = Contexto.getContexto().getBaixaTecnicaManual();
		
		// Non-null means captured, even if empty, so a stored empty value stops the prompt on
		// later runs.
		if(dadosBaixaTecnicaManual.getEnderecoEstabelecimento() != null ) {
			return FILLED;
		}	
		
		LayoutDisplay displayModel = new LayoutDisplay( inter.getMessage(MessageEnum.CAPENDEST_TITLE) );

		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado( displayModel, ConstantesApiAc.CAP_ENDERECO_ESTABELECIMENTO,0,true,1,true);

		if ( "VOLTA".equals(eventoTeclado.getTeclaFinalizadora()) ) {
			return USER_CANCEL;
		} 
		
		// Start index is read length minus typed count, so only the operator's typed characters
		// are stored. For example, length 20 with 8 typed keeps the last 8.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		String numEnderecoEstabelecimento = eventoTeclado.getStringLida().substring(inicioDigitado);

		dadosBaixaTecnicaManual.setEnderecoEstabelecimento(numEnderecoEstabelecimento);
		
		return SUCESS;
	}
	
}
