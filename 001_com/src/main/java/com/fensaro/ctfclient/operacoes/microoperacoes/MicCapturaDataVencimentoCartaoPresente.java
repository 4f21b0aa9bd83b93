/*
 * Captures a card expiry as month and year (MMyy) when the output object asks for it, and stores
 * it in the shared input's due-date field. An existing due date short-circuits to FILLED.
 * Otherwise the operator is prompted until at least four characters are entered, and the entry is
 * parsed without range rollover. A parse failure shows an error screen and returns INVALID_DATE,
 * and nothing is stored.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MicCapturaDataVencimentoCartaoPresente {


	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String INVALID_DATE = "INVALID_DATE";
	public static final String USER_CANCEL = "USER_CANCEL";

	public MicCapturaDataVencimentoCartaoPresente() {
	}

	public String execute(Process dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		if (!Contexto.getContexto().getSaidaApiTefC().isSolicitarDataVencimentoCartao()) {
			return UNECESSARY;
		}
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		if (entrada.getDataVencimento() != null) {
			return FILLED;
		}
		ControladorPerifericos perifericos = dados.getPerifericos();

		String digitos = null;
		int qtdDigitado = 0;

		// The loop exits once four or more characters are typed; fewer prompt again, and "VOLTA"
		// cancels.
		while(qtdDigitado < 4){
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.VENCAR_TITLE));
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(
					displayModel,
					ConstantesApiAc.CAP_DATA_VENCIMENTO_CARTAO,
					0,
					false,
					9,
					false);

			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
				return USER_CANCEL;
			}	

			// qtdDigitado drives the loop condition, while num trims the read buffer to the typed
			// characters.
			qtdDigitado = eventoTeclado.getNumCaracteresDigitados();
			int num = eventoTeclado.getNumCaracteresDigitados();
			digitos = eventoTeclado.getStringLida().substring(0, num);
		}

		String novoPattern = "MMyy";
		SimpleDateFormat dateFormat = new SimpleDateFormat(novoPattern);

		// Non-lenient parsing rejects month "13" or "00", so "1325" goes to the catch.
		dateFormat.setLenient(false);

		Date date;
		try{
			// No day field is parsed, so the result is the first day of the typed month at
			// midnight: "0827" gives day 1 of month 08.
			date = dateFormat.parse(digitos);
		}catch(ParseException e){
			exibeMensagem(perifericos, inter.getMessage(MessageEnum.VENCAR_NOT_VALID_DATE));
			return INVALID_DATE;
		}
		// The expiry is written to the same due-date field that the document due-date capture
		// reads, so a later check for a due date there sees it as filled.
		entrada.setDataVencimento(date);
		return SUCCESS;
	}

	private void exibeMensagem(ControladorPerifericos perifericos, String messagem) throws ExcecaoNaoLocal {

		LayoutDisplay displayModel = new LayoutDisplay(messagem);
		perifericos.confirmaDado(displayModel);

	}
}
