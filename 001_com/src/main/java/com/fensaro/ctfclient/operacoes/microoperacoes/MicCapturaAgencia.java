/*
 * Fills the bank branch number on the shared API input from the first source available. A value
 * already above zero returns FILLED; otherwise the branch comes from the integration input when
 * its branch flag is set, then from the branch field of the CMC7 line, and finally from a keypad
 * prompt. Every path except FILLED and USER_CANCEL stores the branch and returns SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.Cmc7;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaAgencia {
	
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";
	
	public String execute(Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// Zero or a negative number counts as not filled, so an earlier step that stored zero does
		// not stop the lookup.
		if(entradaApiTefC.getAgencia() > 0) {
			return FILLED;
		}

		if( entradaIntegracao != null && entradaIntegracao.isAgenciaCtrl()) {
			entradaApiTefC.setAgencia(entradaIntegracao.getAgencia());
			return SUCESS;
		}
		
		if(entradaApiTefC.getCmc7() != null ) {
			Cmc7 cmc7 = new Cmc7(entradaApiTefC.getCmc7());
			entradaApiTefC.setAgencia(Integer.parseInt(cmc7.getAgencia()));
			return SUCESS;
		}
		
		ControladorPerifericos periferico = dados.getPerifericos();
		
		int caracteresDigitados = 0;
		String valor = null;

		// The prompt repeats while nothing was typed; VOLTA ends the step with USER_CANCEL at any
		// repetition.
		while (caracteresDigitados < 1) {
			LayoutDisplay displayModel= new LayoutDisplay(inter.getMessage(MessageEnum.CAPAGE_TITLE));
			EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel, ConstantesApiAc.CAP_NUMERO_AGENCIA);

			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}			
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
			// Only the trailing typed characters are kept, trimmed and parsed as an int, so
			// leading zeros are lost; for example, 0123 stores 123.
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim();
		}
		
		entradaApiTefC.setAgencia(Integer.parseInt(valor));
		
		return SUCESS;
		
	}

}
