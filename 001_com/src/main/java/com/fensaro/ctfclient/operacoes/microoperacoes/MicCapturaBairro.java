/*
 * Fills the neighbourhood field of the address on the shared API input. An existing value returns
 * FILLED, the integration input supplies it when its flag is set, and a multi-terminal integration
 * stores an empty string and returns SUCCESS_BLANK. Otherwise the operator types it once on the
 * keypad.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaBairro {

	public static final String SUCESS = "SUCESS";
	public static final String SUCCESS_BLANK = "SUCCESS_BLANK";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	public String execute(Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// Only null counts as missing, so an empty string stored by the multi-terminal branch or a
		// blank keypad entry makes later calls return FILLED.
		if(entradaApiTefC.getBairro() != null ) {
			return FILLED;			
		}
		
		if(Contexto.getContexto().getEntradaIntegracao() != null ) {
			if(Contexto.getContexto().getEntradaIntegracao().isBairroCtrl()) {
				entradaApiTefC.setBairro(Contexto.getContexto().getEntradaIntegracao().getBairro());
				return SUCESS;
			} else if (Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()){
				entradaApiTefC.setBairro("");
				return SUCCESS_BLANK;
			}
		}
		
		String valor = null;
		ControladorPerifericos periferico = dados.getPerifericos();

		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPBAI_TITLE));
		EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel,
				ConstantesApiAc.CAP_BAIRRO_ENDERENCO);
		
		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			return USER_CANCEL;
		}

		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		// The trimmed text is stored as is, including an empty entry, since there is no retry loop
		// here.
		valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim();
		
		entradaApiTefC.setBairro(valor);

		return SUCESS;
	}
}
