/*
 * Asks for the last four digits of the card and checks them against the card number. Several
 * context checks come first: a missing card throws IllegalArgumentException, and UNECESSARY is
 * returned when the API output does not ask for four digits or they were already captured. A
 * multi-terminal integration skips the prompt and returns SUCESS. A mismatch shows an error,
 * clears the context card and returns ERRO_NOT_VALID.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.StringUtils;

public class MicCaptura4UltimodigitoCartao {

	public static final String SUCESS = "SUCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String ERRO_NOT_VALID = "ERRO_NOT_VALID";
	public static final String ERRO_NOT_VALID_AC = "ERRO_NOT_VALID_AC";
	
	public String execute(Process dado) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		if (Contexto.getContexto().getCartao() == null) {
			throw new IllegalArgumentException("Cartao não informado");
		}

		if (!Contexto.getContexto().getSaidaApiTefC().isPede4Digitos()) {
			return UNECESSARY;
		}

		if (Contexto.getContexto().isQuatroUltimosDigCapturados()) {
			return UNECESSARY;
		}

		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		if (entradaIntegracao != null && entradaIntegracao.isMultiTerminal()) {
			return SUCESS;
		}

		ControladorPerifericos perifericos = dado.getPerifericos();
		LayoutDisplay displayModel = new LayoutDisplay();
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.CAP4ULTDIG_TITLE1)));
		displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.CAP4ULTDIG_TITLE2)));
		
		String digitos = "";
		// The previous entry is passed back as the prompt default, and the loop repeats until
		// exactly four numeric characters were typed; VOLTA leaves with USERCANCEL.
		do {
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel,
					ConstantesApiAc.CAP_4ULTIMOS_DIGITOS, true, 12, false, digitos);

			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
				return USERCANCEL;
			}

			digitos = StringUtil.retornaStringDigitada(eventoTeclado.getStringLida(),
					eventoTeclado.getNumCaracteresDigitados());

		} while (StringUtils.isBlank(digitos) || !StringUtils.isNumeric(digitos) || digitos.length() != 4);

		 String pan;
         // With a local key the PAN comes from the API input; otherwise the masked PAN from the
         // API output is used, and only the last four characters of either are compared.
         if(KeyFactory.isChaveLocal()) {
        	 pan = Contexto.getContexto().getEntradaApiTefC().getPAN();
         } else {
        	 pan = Contexto.getContexto().getSaidaApiTefC().getPanMascarado();
         }
		if (!isvalid4UltimoDigito(pan, digitos)) {
			
			exibeMensagem(perifericos, inter.getMessage(MessageEnum.CAP4ULTDIG_ERRO_NOT_VALID));
			// Clearing the card makes a later run of this step throw until a card is set again.
			Contexto.getContexto().setCartao(null);
			return ERRO_NOT_VALID;
		}


		// Marking the digits as captured only for queries makes a repeated call in the same
		// context return UNECESSARY instead of prompting again.
		if (entradaIntegracao != null && entradaIntegracao.isConsulta()) {
			Contexto.getContexto().setQuatroUltimosDigCapturados(true);
		}

		return SUCESS;

	}

	/**
	 * Compares the typed digits with the final four characters of numero; for example, a number
	 * ending in 4321 accepts only 4321.
	 */
	private boolean isvalid4UltimoDigito(String numero, String ultimos4digitos) {
		int tamanho = numero.length();
		return (ultimos4digitos.equals(numero.substring(tamanho - 4, tamanho)) ? true : false);
	}

	private void exibeMensagem(ControladorPerifericos perifericos, String messagem) throws ExcecaoNaoLocal {

		LayoutDisplay displayModel = new LayoutDisplay(messagem);
		perifericos.confirmaDado(displayModel);
	}

}
