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

public class MicCapturaCodigoPromocao {
	public static String SUCCESS = "SUCCESS";
	public static String FILLED ="FILLED";
	public static String USER_CANCEL = "USER_CANCEL";
	
	public String execute(Process dados) throws ExcecaoNaoLocal{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		
		// An existing promotion code is kept, and no prompt is shown.
		if(entrada.getCodigoPromocaoDotz()!=null){
			return FILLED;
		}
		String valor = null;
		ControladorPerifericos periferico = dados.getPerifericos();
		
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODPRO_TITLE));
	
		EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel, ConstantesApiAc.CAP_CODIGO_PROMOCAO);
		
		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			return USER_CANCEL;
		}

		// Only the typed suffix is stored. An empty entry is stored as "", which is non-null, so
		// the next run returns FILLED.
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		valor = eventoTeclado.getStringLida().substring(inicioDigitado);
		entrada.setCodigoPromocaoDotz(valor);
		
		return SUCCESS;
	}
}
