/*
 * Fills the PracaCompensacao value of the current transaction in EntradaApiTefC from the first
 * source available. A value already above zero returns FILLED. Otherwise it takes the controller's
 * value, then the praça field of the stored CMC7, and last the digits typed on the device.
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

public class MicCapturaPraca{
	
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL 	= "USER_CANCEL";
	public static final String FILLED = "FILLED";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal { 
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// Only values above zero count as filled, so a 0 stored by an empty entry below brings a
		// new prompt next time.
		if(entradaApiTefC.getPracaCompensacao() > 0){
			return FILLED;
		}
		
		// The controller's value is copied as it is, even when it is zero.
		if(entradaIntegracao != null && entradaIntegracao.isPracaCompensacaoCtrl()){
			entradaApiTefC.setPracaCompensacao(entradaIntegracao.getPracaCompensacao());
			return SUCESS;
		}
		
		if(entradaApiTefC.getCmc7() != null){
			Cmc7 cmc7 = new Cmc7(entradaApiTefC.getCmc7());
			// The praça text from the CMC7 must parse as an int, since Integer.parseInt throws
			// NumberFormatException otherwise.
			entradaApiTefC.setPracaCompensacao(Integer.parseInt(cmc7.getPraca()));
			return SUCESS;
		}
		
		String valor = null;
		int caracteresDigitados = -1;
		ControladorPerifericos periferico = dados.getPerifericos();
		// The prompt repeats only while the reported typed count is negative, and any count of
		// zero or more ends the loop.
		while (caracteresDigitados < 0) {
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPPRA_TITLE));

			EventoTeclado eventoTeclado = (EventoTeclado)periferico.capturaDado(displayModel, ConstantesApiAc.CAP_NUMERO_PRACA, true);
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			// Only the typed tail is kept and trimmed, so a read of "XX018" with 3 typed gives
			// "018", which is stored as 18.
			valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim();
		}
		
		// An empty entry stores 0 rather than parsing, because Integer.parseInt would throw on an
		// empty string.
		if (valor.length() > 0){
			entradaApiTefC.setPracaCompensacao(Integer.parseInt(valor));			
		}else{
			entradaApiTefC.setPracaCompensacao(0);
		}

		return SUCESS;		
	}
}
