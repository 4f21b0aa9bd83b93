/*
 * Obtains the card issue month and year and stores it in the API entry as a Date on the last day
 * of that month. Capture is skipped when the API output says it is not needed or when a date is
 * already stored. An integration input that controls the date supplies it directly. In
 * multi-terminal mode without that date, an integration error is recorded instead. Otherwise the
 * keyboard is read until at least six characters are typed, and the text is validated as MMyyyy
 * before conversion.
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
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MicCapturaEmissaoCartao {

	public static final String SUCCESS		= "SUCESS";
	public static final String FILLED		= "FILLED";
	public static final String UNECESSARY	= "UNECESSARY";
	public static final String USERCANCEL	= "USERCANCEL";
	public static final String ERRO_INVALID_DATA = "ERRO_INVALID_DATA";
	public static final String ERRO_INVALID_DATA_AC = "ERRO_INVALID_DATA_AC";


	public MicCapturaEmissaoCartao() {
	}

	public String execute(com.fensaro.ctfclient.operacoes.Process dadoCartao) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		// A null API output does not skip the capture; only a non-null output with issue-date
		// capture off does.
		if(saidaApiTefC != null && !saidaApiTefC.isCapturaDataEmissao()){
			return UNECESSARY;
		}

		if( entradaApiTefC.getDataEmissao() != null ){
			return FILLED;
		}

		if(entradaIntegracao != null){
			if(entradaIntegracao.isDataEmissaoCtrl()){
				String dataEmissaoAC = entradaIntegracao.getDataEmissao();

				// The integration date must be exactly 8 characters, and its last six, from index
				// 2, are checked and converted as MMyyyy. Any other length or an invalid month
				// records VENCAR_NOT_VALID_DATE and returns without prompting.
				if(dataEmissaoAC.length() == 8 && isDataEmissaoValida(dataEmissaoAC.substring(2, 8))){
					entradaApiTefC.setDataEmissao(formataDataEmissao(dataEmissaoAC.substring(2, 8)));
					return SUCCESS;
				}
				else{
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VENCAR_NOT_VALID_DATE,
									inter.getMessage( MessageEnum.VENCAR_NOT_VALID_DATE )));
					return ERRO_INVALID_DATA_AC;
				}
			}
			else{
				// Multi-terminal mode never prompts, so a missing integration date is reported as
				// the same integration error.
				if(entradaIntegracao.isMultiTerminal()){
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(CodigoErroIntegracaoEnum.VENCAR_NOT_VALID_DATE,
									inter.getMessage( MessageEnum.VENCAR_NOT_VALID_DATE )));
					return ERRO_INVALID_DATA_AC;
				}
			}
		}

		ControladorPerifericos perifericos = dadoCartao.getPerifericos();
		String digitos = null;

		int qtdDigitado = 0;

		// Prompts again while fewer than six characters were typed. Here the typed text is taken
		// from the start of the read string.
		while (qtdDigitado < 6){
			LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.EMISSAOCAR_TITLE));
			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_DATA_EMISSAO_CARTAO, 0, false, 9, true);

			if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
				return USERCANCEL;

			} else {
				qtdDigitado = eventoTeclado.getNumCaracteresDigitados();

				int num = eventoTeclado.getNumCaracteresDigitados();
				digitos = eventoTeclado.getStringLida().substring(0, num);
			}
		}

		// More than six typed characters leave the loop but fail this check. The message is then
		// shown for confirmation and nothing is stored.
		if(digitos.length() != 6 || !isDataEmissaoValida(digitos)){
			exibeMensagem( perifericos, inter.getMessage( MessageEnum.VENCAR_NOT_VALID_DATE ));
			return ERRO_INVALID_DATA;
		}

		entradaApiTefC.setDataEmissao(formataDataEmissao(digitos));

		return SUCCESS;
	}

	private void exibeMensagem( ControladorPerifericos perifericos, String messagem ) throws ExcecaoNaoLocal {
		LayoutDisplay displayModel = new LayoutDisplay( messagem );
		perifericos.confirmaDado( displayModel );
	}


	/**
	 * Parsing is strict, so a month outside 01 to 12 makes this return false instead of throwing.
	 */
	private boolean isDataEmissaoValida(String dataInformada){
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMyyyy");
		dateFormat.setLenient(false);

		try {
			dateFormat.parse(dataInformada);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}


	/**
	 * Turns a six-character MMyyyy string into the Date of that month's last day at midnight,
	 * default time zone. A wrong length or any parsing failure throws IllegalArgumentException.
	 */
	public Date formataDataEmissao(String value) {

		if (value.length() != 6) {
			throw new IllegalArgumentException("Data Invalida " + value);
		}

		Date date = null;

		try {
			int year  = Integer.parseInt(value.substring(2));
			int month = Integer.parseInt(value.substring(0, 2));
			int day = 1;

			String dayString   = StringUtil.completaString(day+"", 2, '0', 3);
			String mesAnoString = StringUtil.completaString(month+"", 2, '0', 3);
			mesAnoString = mesAnoString + year;

			Date dateTemp = new SimpleDateFormat("ddMMyyyy").parse(dayString+mesAnoString);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateTemp);
			// Day 01 is parsed first only so Calendar can report the month length, which then
			// replaces the day. A 30-day month yields day 30, and February yields 28 or 29
			// depending on the year.
			String lasDayMonthString = String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

			date = new SimpleDateFormat("ddMMyyyy").parse(lasDayMonthString +  mesAnoString );

		} catch (Exception e) {
			throw new IllegalArgumentException("Data Invalida " + value);
		}

		return date;
	}

}
