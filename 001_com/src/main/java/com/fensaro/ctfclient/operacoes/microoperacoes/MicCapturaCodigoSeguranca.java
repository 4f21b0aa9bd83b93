/*
 * Obtains the card security code (CVV2) when SaidaApiTefC requests it and stores it in
 * EntradaApiTefC as a CodigoCvv. The value can come from an existing entry, from the integration
 * input (its own code, or the multi-terminal rule) or from the keypad. The length limits come from
 * the output or default to 3..5. An empty keypad entry leads to a reason menu that records the
 * code as illegible or nonexistent. The result strings tell the caller which path ended the step.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.CodigoCvv;
import br.com.minonia.model.CodingCvvBuilder;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.ArrayUtils;

public class MicCapturaCodigoSeguranca {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String USERCANCEL_MOTIVO = "USERCANCEL_MOTIVO";
	public static final String INVALID_LENGTH = "INVALID_LENGTH";
	public static final String INVALID_LENGTH_AC = "INVALID_LENGTH_AC";
	public static final String ERRO_IS_REQUIRED = "ERRO_IS_REQUIRED";

	/**
	 * This text goes into the integration error together with COD_SEGURANCA_INVALIDO.
	 */
	private static final String MSG_INVALID_COD_SEGURANCA = "COD. SEGURANCA INVALIDO";

	public String execute(Process dados) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

		// Everything below depends on this flag. Without it the method falls through to the final
		// SUCESS and leaves cvv2 unchanged.
		if (saida.isPedeCVV2()) {
			if (Contexto.getContexto().getEntradaApiTefC().getCvv2() != null) {
				return FILLED;
			}
			int tamanhoMinimo = 3;
			int tamanhoMaximo = 5;
			// Both output sizes must be positive to replace the defaults, e.g. min 4 with max 0
			// keeps 3..5.
			if (saida.getTamanhoMinimoCodigoSeguranca() > 0 && saida.getTamanhoMaximoCodigoSeguranca() > 0) {
				tamanhoMinimo = saida.getTamanhoMinimoCodigoSeguranca();
				tamanhoMaximo = saida.getTamanhoMaximoCodigoSeguranca();
			}

			if (Contexto.getContexto().getEntradaIntegracao() != null) {

				if (Contexto.getContexto().getEntradaIntegracao().isCodigoSeguracaCtrl()) {
					String codSeguranca = Contexto.getContexto().getEntradaIntegracao().getCodigoSeguraca();
					// Length is checked before trimming, so "   " passes 3..5 and is then recorded
					// as nonexistent, while "12" fails and sets the integration error.
					if (codSeguranca.length() >= tamanhoMinimo && codSeguranca.length() <= tamanhoMaximo) {
						if (codSeguranca.trim().length() == 0) {
							insertCodingCVV(CodingCvvBuilder.buildNonExistant());
							return SUCESS;
						} else {
							insertCodingCVV(CodingCvvBuilder.buildPresent(codSeguranca));
							return SUCESS;
						}
					}

					// An out-of-range integration code is never sent to the keypad. The step fails
					// straight away with INVALID_LENGTH_AC.
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(CodigoErroIntegracaoEnum.COD_SEGURANCA_INVALIDO,
									MSG_INVALID_COD_SEGURANCA));

					return INVALID_LENGTH_AC;

				} else if (Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()) {

					// In multi-terminal mode no prompt is shown. A mandatory CVV2 is an
					// integration error, and an optional one is recorded as illegible.
					if (saida.isObrigatorioCVV2()) {

						Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
								CodigoErroIntegracaoEnum.COD_SEGURANCA_INVALIDO, MSG_INVALID_COD_SEGURANCA));

						return INVALID_LENGTH_AC;
					}

					insertCodingCVV(CodingCvvBuilder.buildIlegible());
					return SUCESS;

				}
			}

			ControladorPerifericos periferico = dados.getPerifericos();
			String codigoSeguranca = "";
			// Asks again while a required code is empty or a typed code is shorter than the minimum
			do {
				LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CVV_CODIGO_SEGURANCA));
				// The last value read is passed back to capturaDado on each round, starting from
				// "".
				EventoTeclado eventoTeclado = (EventoTeclado) periferico.capturaDado(displayModel, ConstantesApiAc.CAP_CVV2, codigoSeguranca);

				if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
					return USERCANCEL;
				}
				
				codigoSeguranca = StringUtil.retornaStringDigitada(eventoTeclado.getStringLida(), eventoTeclado.getNumCaracteresDigitados());

			} while ((codigoSeguranca.length() == 0 && saida.isObrigatorioCVV2()) ||
					(codigoSeguranca.length() < tamanhoMinimo && codigoSeguranca.length() >= 1));
			
			// After the loop the code is either empty (only possible when not mandatory) or at
			// least the minimum long. So this test fails only for empty or over-maximum input,
			// e.g. "12345" against max 4.
			if (codigoSeguranca.length() >= tamanhoMinimo && codigoSeguranca.length() <= tamanhoMaximo) {
				insertCodingCVV(CodingCvvBuilder.buildPresent(codigoSeguranca));
				return SUCESS;
				}

			if ("".equals(codigoSeguranca)) {

				// The menu values "0" and "1" come back as the finishing key and select illegible
				// or nonexistent below.
				LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CVV_TITLE_MOTIVO), true);
                layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CVV_ITEM_MOTIVO1), "0"));
				layoutMenu.addItem(new ItemMenu(inter.getMessage(MessageEnum.CVV_ITEM_MOTIVO2), "1"));

				EventoTeclado eventoTeclado = periferico.imprimeMenu(layoutMenu, ArrayUtils.EMPTY_STRING_ARRAY,
                        null);
                
                if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
					// Cancelling the reason menu clears cvv2 to null before returning
					// USERCANCEL_MOTIVO.
					insertCodingCVV(null);
					return USERCANCEL_MOTIVO;
				} else {
					switch (eventoTeclado.getTeclaFinalizadora()) {
					case "0":
						insertCodingCVV(CodingCvvBuilder.buildIlegible());
						return SUCESS;
					case "1":
						insertCodingCVV(CodingCvvBuilder.buildNonExistant());
						return SUCESS;
					default:
						// Any other key still returns SUCESS, and cvv2 is left unchanged.
						return SUCESS;
					}
				}
			}			
			
			// Reached only for a typed code longer than the maximum. The confirmation key is
			// ignored and the result is always INVALID_LENGTH.
			exibeMensagem(dados.getPerifericos(), inter.getMessage(MessageEnum.CVV_INVALID_LENGTH));	
			return INVALID_LENGTH;		
		}

		return SUCESS;
	}

	/**
	 * Single write point for cvv2 in the shared entry data. Null is passed through unchanged.
	 */
	private void insertCodingCVV(CodigoCvv codigoCvv) {
		Contexto.getContexto().getEntradaApiTefC().setCvv2(codigoCvv);
	}

	private void exibeMensagem(ControladorPerifericos perifericos, String msg) throws ExcecaoNaoLocal {

		LayoutDisplay displayModel = new LayoutDisplay(msg);
		perifericos.confirmaDado(displayModel);
	}

}
