/*
 * Fills the address number on the shared EntradaApiTefC for the current transaction. It tries a
 * value already set, then the integration input, and only then the keypad. Each path ends in one
 * of the string outcomes below, which the caller branches on. The keypad path loops until the
 * operator types something or presses the back key.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro Operacao de captura de numero de endereco, quando necessario.
 *
 */
public class MicCapturaNumero {
	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_NUMBER = "INVALID_NUMBER";
	public static final String INVALID_NUMBER_AC = "INVALID_NUMBER_AC";
	private static final String MSG_INVALID_NUMBER = "NUMERO DO ENDERECO INVALIDO";

	public String execute(Process dados) throws ExcecaoNaoLocal{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// Any non-null value, even one set by an earlier step, is kept untouched and reported as
		// FILLED.
		if( entradaApiTefC.getNumeroEndereco() != null )
				return FILLED;

		if( Contexto.getContexto().getEntradaIntegracao() != null ){
			if( Contexto.getContexto().getEntradaIntegracao().isNumeroCtrl() ){
				entradaApiTefC.setNumeroEndereco( Contexto.getContexto().getEntradaIntegracao().getNumero() );
				return SUCESS;
			} else 		if( Contexto.getContexto().getEntradaIntegracao().isMultiTerminal() ){
				Contexto.getContexto().setErroIntegracao( new CodigoErroIntegracao( CodigoErroIntegracaoEnum.ERRO_5399 , MSG_INVALID_NUMBER ) );
				return INVALID_NUMBER_AC;
			}
		}

		int caracteresDigitados = 0;
		String valor = null;
		
		ControladorPerifericos periferico = dados.getPerifericos();
		
		// Repeats the prompt while the typed part is empty, so pressing Enter with no digits just
		// asks again.
		while( caracteresDigitados == 0 ){
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNUM_TITLE));
			EventoTeclado eventoTeclado = (EventoTeclado)periferico.capturaDado(displayModel, ConstantesApiAc.CAP_NUMERO_ENDERECO);
	
			if( eventoTeclado.getTeclaFinalizadora().equals("VOLTA") ){
				return USER_CANCEL;
			}
	
			// Only the characters typed this time are kept: with a read string of "0123" and 3
			// typed, the start is 1 and the value is "123".
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			valor = eventoTeclado.getStringLida().substring(inicioDigitado);
			caracteresDigitados = valor.length();
		}
		entradaApiTefC.setNumeroEndereco(valor);
		return SUCESS;
	}
	
}
