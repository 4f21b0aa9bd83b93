/*
 * Captures the entry amount for the transaction and checks that it is below the transaction value,
 * returning a status string. It returns UNECESSARY when the output does not ask for an entry and
 * FILLED when one is already stored. An integration value is validated and stored, or an
 * integration error is recorded and VALUE_NOT_VALID_AC is returned. Otherwise the amount is typed
 * on the keypad, read as cents and validated, and a rejected amount shows a message whose
 * finishing key selects VALUE_NOT_VALID or USERCANCEL.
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
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

/**
 * Esta micro tem a funçao de coletar o valor da entrada na transação.
 */
public class MicCapturaValorEntrada {

	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";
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
		
		if (! saidaApiTefC.isEntrada()) {
			return UNECESSARY;
		}

		ControladorPerifericos perifericos = dados.getPerifericos();
		if (entradaApiTefC.getValorEntrada() != null) {
			return FILLED;
		}

		/* ## TELA 1 ##
		 * VIEW: CAPVALENT_ENTRADA
		 * TITLE: CAPVALENT_VALOR 
		 */
		if (Contexto.getContexto().getEntradaIntegracao() != null          					
				&& Contexto.getContexto().getEntradaIntegracao().isValorEntradaCtrl()){			
			// The integration value is checked against the transaction value already stored in
			// EntradaApiTefC, so that value must be set before this runs.
			if (!isValidaValorEntrada(entradaApiTefC.getValorTransacao(), Contexto.getContexto().getEntradaIntegracao().getValorEntrada())){
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.CAPVALENT_VALOR_INVALIDO1, inter
								.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO1)
								+ " "
								+ inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO2)));
				return VALUE_NOT_VALID_AC;
			}
			entradaApiTefC.setValorEntrada(Contexto.getContexto().getEntradaIntegracao().getValorEntrada());
		}else {
			
			LayoutDisplay displayModel = new LayoutDisplay();
			displayModel.addLinha(new Linha(inter
					.getMessage(MessageEnum.CAPVALENT_ENTRADA)));
			displayModel.addLinha(new Linha(inter
					.getMessage(MessageEnum.CAPVALENT_VALOR)));
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos
					.capturaDado(displayModel,
							ConstantesApiAc.CAP_VALOR_ENTRADA, false, 8, false);
			if ("VOLTA".equals(eventoTeclado
					.getTeclaFinalizadora())) {
				return USERCANCEL;

			}

			// Only the characters typed at the end of stringLida are kept: with 10 characters read
			// and 4 typed, the substring starts at index 6.
			int inicioDigitado = eventoTeclado.getStringLida().length()
					- eventoTeclado.getNumCaracteresDigitados();

			String digitos = eventoTeclado.getStringLida().substring(inicioDigitado);
			if (digitos.equals("")) {
				// An empty entry becomes 0.00, which passes validation whenever the transaction
				// value is positive.
				digitos = "000";
			}
			BigDecimal valor = new BigDecimal(digitos);
			// Digits are read as cents: 1500 becomes 15.00.
			valor = valor.movePointLeft(2);

			/* ## TELA 2 ##
			 * VIEW: CAPVALENT_VALOR_INVALIDO1
			 * TITLE: CAPVALENT_VALOR_INVALIDO2 
			 */
			if (!isValidaValorEntrada(entradaApiTefC.getValorTransacao(), valor)) {
				// Only the ENTRA key yields VALUE_NOT_VALID so the amount can be asked again; any
				// other finishing key cancels.
				if (exibeMensagem(
						perifericos,
						inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO1),
						inter.getMessage(MessageEnum.CAPVALENT_VALOR_INVALIDO2))
						.equals("ENTRA")) {
					return VALUE_NOT_VALID;
				} else {
					return USERCANCEL;
				}
			}
			
			entradaApiTefC.setValorEntrada(valor);
		}
		return SUCESS;
	}

	/**
	 * Shows the two lines together and returns the finishing key of the confirmation event.
	 */
	private String exibeMensagem(ControladorPerifericos perifericos,
			String msg1, String msg2) throws ExcecaoNaoLocal {
		
		String retorno = "";
		
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(msg1));
		displayModel.addLinha(new Linha(msg2));
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos
				.confirmaDado(displayModel);
		retorno = eventoTeclado.getTeclaFinalizadora();				

		return retorno;
	}

	/**
	 * True only when entrada is strictly below valorTransacao: with a transaction of 100.00, 99.99
	 * passes while 100.00 and 100.01 fail. BigDecimal.compareTo returns only -1, 0 or 1, so the
	 * two tests cover every case that is not less. Both arguments are dereferenced, so neither may
	 * be null.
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
