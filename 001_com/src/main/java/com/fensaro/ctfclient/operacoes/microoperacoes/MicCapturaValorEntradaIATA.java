/*
 * Captures the entry amount for the transaction in the same steps as MicCapturaValorEntrada, but
 * reports success as SUCCESS rather than SUCESS, so callers must match this class's own constants.
 * The output's isEntrada flag decides whether anything is needed, and a stored entry
 * short-circuits with FILLED. An integration value is validated against the transaction value and
 * either stored or recorded as an integration error. Otherwise the amount is typed on the keypad,
 * read as cents, validated, and a rejected amount lets the finishing key choose between retrying
 * and cancelling.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

/**
 * Esta micro tem a funçao de coletar o valor da entrada na transação.
 */
public class MicCapturaValorEntradaIATA {

	public static final String FILLED = "FILLED";
	public static final String SUCCESS = "SUCCESS";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String VALUE_NOT_VALID = "VALUE_NOT_VALID";
	public static final String VALUE_NOT_VALID_AC = "VALUE_NOT_VALID_AC";	

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto()
				.getEntradaApiTefC();

		SaidaApiTefC saidaApiTefC = Contexto.getContexto()
				.getSaidaApiTefC();		
		
		// The integration input is read once here and reused for both the control flag and the
		// value.
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto()
				.getEntradaIntegracao();		
		
		if (! saidaApiTefC.isEntrada()) {
			return UNECESSARY;
		}

		ControladorPerifericos perifericos = dados.getPerifericos();
		if (entradaApiTefC.getValorEntrada() != null) {
			return FILLED;
		}

		if (entradaIntegracao != null && entradaIntegracao.isValorEntradaCtrl()) {
			// The transaction value must already be stored in EntradaApiTefC, because the
			// integration value is compared against it.
			if (!isValidaValorEntrada(entradaApiTefC.getValorTransacao(), entradaIntegracao.getValorEntrada())) {
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.CAPVALENT_VALOR_INVALIDO1, inter
								.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO1)
								+ " "
								+ inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO2)));
				return VALUE_NOT_VALID_AC;
			}
			entradaApiTefC.setValorEntrada(entradaIntegracao.getValorEntrada());
		} else {

			/*
			 * ## TELA 1 ## VIEW: CAPVALENT_ENTRADA TITLE: CAPVALENT_VALOR
			 */
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.CAPVALENT_ENTRADA)));
			layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.CAPVALENT_VALOR)));
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(layoutDisplay,
					ConstantesApiAc.CAP_VALOR_ENTRADA, false, 8, false);
			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
				return USERCANCEL;

			}

			// With stringLida of 10 characters and 4 typed, the typed part starts at index 6.
			int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();

			String digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
			if (digitos.equals("")) {
				// An empty entry becomes 0.00, which is accepted whenever the transaction value is
				// positive.
				digitos = "000";
			}
			BigDecimal valor = new BigDecimal(digitos);
			// Digits are read as cents: 2590 becomes 25.90.
			valor = valor.movePointLeft(2);

			/*
			 * ## TELA 2 ## VIEW: CAPVALENT_VALOR_INVALIDO1 TITLE:
			 * CAPVALENT_VALOR_INVALIDO2
			 */
			if (!isValidaValorEntrada(entradaApiTefC.getValorTransacao(), valor)) {
				// ENTRA returns VALUE_NOT_VALID so the amount can be asked again; any other
				// finishing key falls through to USERCANCEL.
				if (exibeMensagem(
						perifericos,
						inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO1),
						inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO2)).equals("ENTRA")) {
					return VALUE_NOT_VALID;
				} 
				return USERCANCEL;
			}

			entradaApiTefC.setValorEntrada(valor);
		}

		return SUCCESS;
	}

	/**
	 * Shows both message lines and returns the finishing key pressed on the confirmation screen.
	 */
	private String exibeMensagem(ControladorPerifericos perifericos,
			String msg1, String msg2) throws ExcecaoNaoLocal {
		
		String retorno = "";
		
		LayoutDisplay layoutDisplay = new LayoutDisplay();
		layoutDisplay.addLinha(new Linha(msg1));
		layoutDisplay.addLinha(new Linha(msg2));
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos
				.confirmaDado(layoutDisplay);
		retorno = eventoTeclado.getTeclaFinalizadora();				

		return retorno;
	}

	/**
	 * True only when entrada is strictly below valorTransacao: against 50.00, an entry of 49.99
	 * passes while 50.00 fails. compareTo returns only -1, 0 or 1, and neither argument may be
	 * null.
	 */
	public boolean isValidaValorEntrada(BigDecimal valorTransacao,
			BigDecimal entrada) {
		// A entrada deve ser menor que o valor da transacao
		if (entrada.compareTo(valorTransacao) == 0
				|| entrada.compareTo(valorTransacao) == 1) {
			return false;
		}
		return true;
	}
}
