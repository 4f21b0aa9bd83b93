/*
 * Fills the address block field of the request object. A value already present returns FILLED.
 * Otherwise the integration input can supply the block or, in multi-terminal mode, set it blank.
 * Only when neither applies is the operator prompted on the keypad.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaBloco {

	public static final String SUCESS = "SUCESS";
	public static final String SUCCESS_BLANK = "SUCCESS_BLANK";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal 
	{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		if(entradaApiTefC.getBloco() != null)
			return FILLED;

		if(Contexto.getContexto().getEntradaIntegracao() != null)
		{
			// A supplied value takes priority over multi-terminal mode, so when both flags are set
			// the integration block is still copied.
			if(Contexto.getContexto().getEntradaIntegracao().isBlocoCtrl())
			{
				entradaApiTefC.setBloco(Contexto.getContexto().getEntradaIntegracao().getBloco());
				return SUCESS;
			}
			
			if(Contexto.getContexto().getEntradaIntegracao().isMultiTerminal())
			{
				// The field is set to an empty string rather than null, so the FILLED check at the
				// top treats it as filled on a later call.
				entradaApiTefC.setBloco("");
				return SUCCESS_BLANK;
			}
		}
		
		String valor = null;
		ControladorPerifericos periferico = dados.getPerifericos();
		LayoutDisplay displayModel;
		EventoTeclado eventoTeclado;
		
		displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPBLO_TITLE));
		eventoTeclado = (EventoTeclado)periferico.capturaDado(displayModel, ConstantesApiAc.CAP_BLOCO_ENDERENCO);
		
		if(eventoTeclado.getTeclaFinalizadora().equals("VOLTA"))
			return USER_CANCEL;
		
		// Only the trailing typed characters are kept, and an empty entry is stored and returns
		// SUCESS like any other.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		valor = eventoTeclado.getStringLida().substring(inicioDigitado);
		entradaApiTefC.setBloco(valor);
		return SUCESS;
	}
}
