/*
 * Captures the original transaction date for a reprint and accepts it only if it falls between
 * midnight two days before the process start and the process start itself. If the shared input
 * object already holds a date, that date is only checked and the method returns FILLED without
 * prompting. Otherwise the operator types six digits in ddMMyy form, and the parsed date is stored
 * in the shared input before it is checked. Each failure shows the error screen and returns
 * INVALID_DATE when the confirm key is "ENTRA", or USER_CANCEL otherwise.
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MicCapturaDataReimpressao {
	public static final String	SUCESS							= "SUCESS";
	public static final String	FILLED							= "FILLED";
	public static final String	USER_CANCEL						= "USERCANCEL";
	public static final String	INVALID_DATE					= "INVALID_DATE";
	private InternacionalizacaoUtil inter;	
	

	public MicCapturaDataReimpressao() {
		inter = InternacionalizacaoUtil.getInstance();
	}

	public String execute(Process dado) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = dado.getPerifericos();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		if (entradaApiTefC.getDataTransacao() != null) {
			if (!dataValida(entradaApiTefC.getDataTransacao(), dado)) {
				if (exibeMensagemDataInvalida(perifericos).equals("ENTRA")) {
					return INVALID_DATE;
				}
				return USER_CANCEL;
			}
			
			return FILLED;
		}

		String dataDigitada = "";
		boolean tamanhoInvalido = true;

		while (tamanhoInvalido) {
			LayoutDisplay modelo = new LayoutDisplay(inter.getMessage(MessageEnum.CAPDATREIMP_TITLE));
			EventoTeclado evento = (EventoTeclado) perifericos.capturaDado(
					modelo,
					ConstantesApiAc.CAP_DATA_TRANSACAO_ORIGINAL,
					0,
					false,
					19,
					true);

			// "VOLTA" ends the capture at any point, including after earlier entries of the wrong
			// length.
			if ("VOLTA".equals(evento.getTeclaFinalizadora())) {
				return USER_CANCEL;
			}

			int num = evento.getNumCaracteresDigitados();
			// Only the first num characters of the read buffer are the operator's input.
			dataDigitada = evento.getStringLida().substring(0, num);

			// Only an entry of exactly six characters ends the loop; shorter or longer entries
			// prompt again.
			if (dataDigitada.length() == 6) {
				tamanhoInvalido = false;
			}
		}

		Date dataTransacao = null;

		try {
			SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
			// Non-lenient parsing rejects impossible values instead of rolling them over, so
			// "310299" (day 31 of month 02) fails here.
			df.setLenient(false);
			dataTransacao = df.parse(dataDigitada);
			entradaApiTefC.setDataTransacao(dataTransacao);
		} catch (Exception e) {
			if (exibeMensagemDataInvalida(perifericos).equals("ENTRA")) {
				return INVALID_DATE;
			}
			return USER_CANCEL;
		}

		
		if (!dataValida(dataTransacao, dado)) {
			// Clearing the rejected date keeps the next call on the prompt path instead of the
			// FILLED path at the top of execute.
			entradaApiTefC.setDataTransacao(null);
			if (exibeMensagemDataInvalida(perifericos).equals("ENTRA")) {
				return INVALID_DATE;
			}
			return USER_CANCEL;

		}

		return SUCESS;
	}

	private String exibeMensagemDataInvalida(ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		LayoutDisplay modelo = new LayoutDisplay(inter.getMessage(MessageEnum.CAPDATREIMP_ERROR));
		EventoTeclado evento = (EventoTeclado) perifericos.confirmaDado(modelo);
		return evento.getTeclaFinalizadora();
	}

	private boolean dataValida(Date dataTransacao, Process process) {

		// A typed date parses to midnight, so a date for the start day itself is not after the
		// start and passes this check.
		if (dataTransacao.after(process.getStartProcess())) {
			return false;
		}

		Calendar calender = GregorianCalendar.getInstance();
		calender.setTime(process.getStartProcess());
		calender.add(Calendar.DATE, -2);
		SimpleDateFormat format = new SimpleDateFormat("ddMMyy");
		Date dataAtual;
		try {
			// Formatting and parsing back through ddMMyy drops the time of day: a start at 14:30
			// on day 15 gives a lower bound of 00:00 on day 13, so day 13 is accepted and day 12
			// is rejected.
			dataAtual = format.parse(format.format(calender.getTime()));
		} catch (ParseException e) {
			return false;
		}
		if (dataTransacao.before(dataAtual)) {
			return false;
		}
		return true;
	}
}
