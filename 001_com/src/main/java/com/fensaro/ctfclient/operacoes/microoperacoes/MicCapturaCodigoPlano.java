/*
 * Fills the plan code in EntradaApiTefC, but only when the current SaidaApiTefC asks for it. A
 * plan code already present is kept. A plan number from the integration input is used when its
 * control flag is set. Otherwise the operator types it on the keypad. The result is one of
 * UNECESSARY, FILLED, SUCCESS or USERCANCEL.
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

public class MicCapturaCodigoPlano {

	public static final String SUCCESS = "SUCCESS";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String FILLED = "FILLED";
	public static final String UNECESSARY = "UNECESSARY";
	
	public String execute(Process dados) throws ExcecaoNaoLocal{
		
		// With no output yet, or with plan capture not requested, the step ends before touching
		// the entry data.
		if(Contexto.getContexto().getSaidaApiTefC() == null || !Contexto.getContexto().getSaidaApiTefC().isCapturaCodigoPlano()){
			return UNECESSARY;
		}
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		ControladorPerifericos perifericos = dados.getPerifericos();
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		if(entradaApiTefC.getCodigoPlano()!=null){
			return FILLED;
		}
		
		
		// When the integration input marks the plan number as supplied, that value is copied as
		// is, with no prompt and no length check.
		if(Contexto.getContexto().getEntradaIntegracao()!=null && Contexto.getContexto().getEntradaIntegracao().isNumeroPlanoCtrl()) {
			
			entradaApiTefC.setCodigoPlano(Contexto.getContexto().getEntradaIntegracao().getNumeroPlano());
		
			return SUCCESS;
		}
		
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNUMPLA_TITLE));
		
		// The prompt is driven by CAP_CODIGO_PLANO. The remaining arguments are passed to
		// capturaDado exactly as given.
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_CODIGO_PLANO, true, 14 , true);
		
		// Comparing the literal first keeps a null finishing key from throwing.
		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USERCANCEL;
		}
		
		// Keeps only the characters typed, e.g. "0000012" with 2 typed starts at 5 and stores
		// "12".
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		String numPlano = eventoTeclado.getStringLida().substring(inicioDigitado);
		entradaApiTefC.setCodigoPlano(numPlano);

		return SUCCESS;
		
	}
	
}
