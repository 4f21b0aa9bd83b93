/*
 * Fills the cheque number on the shared EntradaApiTefC. It prefers an existing positive value,
 * then the integration input, then the number held in the CMC7 line, and finally a keypad prompt.
 * The keypad path repeats until at least one character is typed or the back key cancels.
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

public class MicCapturaNumeroCheque {

	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";

	public String execute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// Zero or a negative number counts as not yet set, so only a positive value skips capture.
		if( entradaApiTefC.getNumeroCheque() > 0 )
			return FILLED;

		if( entradaIntegracao != null && entradaIntegracao.isChequeCtrl() ){
			entradaApiTefC.setNumeroCheque( entradaIntegracao.getCheque() );
			return SUCESS;
		}
		
		// The CMC7 line is only consulted when integration has not supplied a number. Its cheque
		// field is parsed as an int, so non-digit text there makes Integer.parseInt throw
		// NumberFormatException.
		if( entradaApiTefC.getCmc7() != null ){
			Cmc7 cmc7 = new Cmc7( entradaApiTefC.getCmc7() );
			entradaApiTefC.setNumeroCheque( Integer.parseInt( cmc7.getCheque() ) );
			return SUCESS;
		}

		int caracteresDigitados = 0;
		String valor = null;

		ControladorPerifericos periferico = dados.getPerifericos();

		while( caracteresDigitados < 1 ){
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNUMCHE_TITLE));
			EventoTeclado eventoTeclado = (EventoTeclado)periferico.capturaDado(displayModel, ConstantesApiAc.CAP_NUMERO_CHEQUE);

			if( eventoTeclado.getTeclaFinalizadora().equals("VOLTA") ){
				return USER_CANCEL;
			}

			// Uses the device's own typed count, taken before trimming, to decide whether to
			// prompt again.
			caracteresDigitados = eventoTeclado.getNumCaracteresDigitados();

			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();

			valor = eventoTeclado.getStringLida().substring(inicioDigitado).trim();
		}

		// Long.parseLong throws NumberFormatException if the trimmed text is not a plain number,
		// and the setter is then never reached.
		entradaApiTefC.setNumeroCheque( Long.parseLong(valor) );

		return SUCESS;
	}
}
