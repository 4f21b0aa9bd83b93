/*
 * Fills the original transaction date in the shared input object, trying the sources in order. It
 * returns UNECESSARY when the output object says no capture is needed. Next it reuses a remembered
 * cancelled-transaction date, then checks a date already set, then takes the integration's
 * reference date, and only after all of these prompts the operator. The only check applied is that
 * the date is not after the process start. When web integration is on, or when the integration
 * supplies the reference date, failures are not shown on screen: error code 5313 is recorded in
 * the context and INVALID_DATE_AC is returned. A typed date is stored both as the transaction date
 * and as the cancelled-transaction date, and both are cleared if the check fails.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.IExecutable;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MicCapturaDataTransacao implements IExecutable {

	public static final String		SUCESS						= "SUCESS";
	public static final String		FILLED						= "FILLED";
	public static final String		USER_CANCEL					= "USERCANCEL";
	public static final String		INVALID_DATE				= "INVALID_DATE";
	public static final String		INVALID_DATE_AC				= "INVALID_DATE_AC";
	public static final String		UNECESSARY					= "UNECESSARY";

	private InternacionalizacaoUtil inter;	

	public MicCapturaDataTransacao() {
		inter = InternacionalizacaoUtil.getInstance();
	}

	public String execute(Process dado) throws ExcecaoNaoLocal {
		
		// With no output object in the context, the capture goes ahead.
		if (Contexto.getContexto().getSaidaApiTefC() != null) {
			if (!Contexto.getContexto().getSaidaApiTefC().isCapturaDataTransacao()) {
				return UNECESSARY;
			}
		}

		// The remembered cancelled-transaction date takes priority over any date already in the
		// input and is copied without running dataValida.
		if (Contexto.getContexto().getCancelledTransactionDate() != null) {
			Contexto.getContexto().getEntradaApiTefC().setDataTransacao(Contexto.getContexto().getCancelledTransactionDate());
			return FILLED;
		}
		
		ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		ControladorPerifericos perifericos = dado.getPerifericos();

		if (Contexto.getContexto().getEntradaApiTefC().getDataTransacao() != null) {
			if (!dataValida(Contexto.getContexto().getEntradaApiTefC().getDataTransacao(), dado.getStartProcess())) {
				// Under web integration no screen can be confirmed, so the error is recorded in
				// the context for the integration response instead.
				if (conf.isIntegracaoWeb()) {
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5313, inter.getMessage(MessageEnum.CAPDATTRA_ERROR)));
					
					return INVALID_DATE_AC;
				}
				if (exibeMensagemDataInvalida(perifericos).equals("ENTRA")) {
					return INVALID_DATE;
				}
				return USER_CANCEL;
			}			
			return FILLED;
		}
		
		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			
			if (!Contexto.getContexto().getEntradaIntegracao().isDataReferenciaCtrl() && dataObrigatoria(Contexto.getContexto().getEntradaIntegracao().getOperacao())) {
				Contexto.getContexto().setErroIntegracao(
						new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5313, inter.getMessage(MessageEnum.CAPDATTRA_ERROR)));
				
				return INVALID_DATE_AC;
			}
			
			// A valid reference date is copied into the input but not remembered as the
			// cancelled-transaction date, unlike a typed one.
			if (Contexto.getContexto().getEntradaIntegracao().isDataReferenciaCtrl()) {
				if (dataValida(Contexto.getContexto().getEntradaIntegracao().getDataReferencia(), dado.getStartProcess())) {
					Contexto.getContexto().getEntradaApiTefC().setDataTransacao(Contexto.getContexto().getEntradaIntegracao().getDataReferencia());
					return SUCESS;
				}
				else {
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5313, inter.getMessage(MessageEnum.CAPDATTRA_ERROR)));
					return INVALID_DATE_AC;
				}
			}
		}

		String dataDigitada = "";
		boolean tamanhoInvalido = true;

		// The loop repeats until exactly six characters are typed; "VOLTA" cancels at any point.
		while (tamanhoInvalido) {
			LayoutDisplay modelo = new LayoutDisplay(inter.getMessage(MessageEnum.CAPDATTRA_TITLE));
			EventoTeclado evento = (EventoTeclado) perifericos.capturaDado(
					modelo,
					ConstantesApiAc.CAP_DATA_TRANSACAO_ORIGINAL,
					0,
					true,
					10,
					true);

			if ("VOLTA".equals(evento.getTeclaFinalizadora())) {
				return USER_CANCEL;
			}

			int num = evento.getNumCaracteresDigitados();
			// Only the first num characters of the read buffer are the operator's input.
			dataDigitada = evento.getStringLida().substring(0, num);

			if (dataDigitada.length() == 6) {
				tamanhoInvalido = false;
			}
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
			// Non-lenient parsing makes day or month values out of range, such as "320124", throw
			// instead of rolling over.
			df.setLenient(false);
			Date parsedDate = df.parse(dataDigitada); 
			Contexto.getContexto().getEntradaApiTefC().setDataTransacao(parsedDate);
			// Remembering the date makes later calls take the early FILLED path at the top of
			// execute without prompting again.
			Contexto.getContexto().setCancelledTransactionDate(parsedDate);
		}
		catch (Exception e) {
			if (exibeMensagemDataInvalida(perifericos).equals("ENTRA")) {
				return INVALID_DATE;
			}
			return USER_CANCEL;
		}

		if (!dataValida(Contexto.getContexto().getEntradaApiTefC().getDataTransacao(), dado.getStartProcess())) {
			// Both copies are cleared so that the next call prompts again instead of reusing the
			// rejected date through the cancelled-date path.
			Contexto.getContexto().getEntradaApiTefC().setDataTransacao(null);
			Contexto.getContexto().setCancelledTransactionDate(null);
			if (exibeMensagemDataInvalida(perifericos).equals("ENTRA")) {
				return INVALID_DATE;
			}
			return USER_CANCEL;

		}

		return SUCESS;
	}

	private String exibeMensagemDataInvalida(ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		LayoutDisplay modelo = new LayoutDisplay(inter.getMessage(MessageEnum.CAPDATTRA_ERROR));
		EventoTeclado evento = (EventoTeclado) perifericos.confirmaDado(modelo);
		return evento.getTeclaFinalizadora();
	}

	/**
	 * A date equal to the process start passes. A typed date is midnight of its day, so the
	 * current day is always accepted.
	 */
	private boolean dataValida(Date dataTransacao, Date dataProcess) {

		if (dataTransacao.after(dataProcess)) {
			return false;
		}
		return true;
	}

	private boolean dataObrigatoria(int operacao) {
		return false;
	}
}
