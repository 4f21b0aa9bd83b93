/*
 * Fills the address in the shared API entry. An address already present returns FILLED. An
 * integration input that controls the address supplies it and returns SUCESS. An integration input
 * in multi-terminal mode without an address records error ERRO_5399 and returns
 * INVALID_ENDERECO_AC. Otherwise the keyboard is read until a non-blank address is typed.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaEndereco {
		
	public static final String SUCESS 			= "SUCESS"; 
	public static final String FILLED 			= "FILLED"; 
	public static final String USER_CANCEL 		= "USER_CANCEL"; 
	public static final String INVALID_ENDERECO_AC  = "INVALID_ENDERECO_AC";
	
	/**
	 * Fixed text placed in the integration error; it does not go through the localized messages.
	 */
	private static final String MSG_INVALID_ENDERECO = "ENDERECO INVALIDO";

	
	
	public MicCapturaEndereco() {
	}
	
	
	public String execute( com.fensaro.ctfclient.operacoes.Process dados ) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();						
		if(entradaApiTefC.getEndereco() != null ) {
			return FILLED;
		}
		if(Contexto.getContexto().getEntradaIntegracao() != null){
			if( Contexto.getContexto().getEntradaIntegracao().isEnderecoCtrl() ){
				// The integration value is copied as given, without the blank check that typed
				// input gets.
				entradaApiTefC.setEndereco( Contexto.getContexto().getEntradaIntegracao().getEndereco() );
				return SUCESS;
			} else if(Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()){
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5399, MSG_INVALID_ENDERECO));
				return INVALID_ENDERECO_AC;
			}
		}
		String valor = null;
		
		ControladorPerifericos periferico = dados.getPerifericos();
		int caracteresDigitados = 0;
		// An empty or all-space entry leaves the count at zero, so the prompt repeats until text
		// is typed or VOLTA is pressed.
		while ( caracteresDigitados == 0 ) {
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPEND_TITLE));
	
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado( displayModel, ConstantesApiAc.CAP_ENDERECO);
			
			if ( eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			} 
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			// The typed tail is trimmed before its length is tested, so three spaces give length 0
			// and another prompt.
			valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim();
			caracteresDigitados = valor.length();
		}
		
		entradaApiTefC.setEndereco( valor );
			
		return SUCESS;
			
	}



	


	
}
