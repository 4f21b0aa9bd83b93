/*
 * Sends a generic pinpad command to inject the DUKPT key and maps the resulting event to SUCCESS,
 * ERROR or USER_CANCEL. The capture loop repeats while the user presses ENTRA, or presses VOLTA
 * and picks option 2 in the cancel menu. An EMV event flagged as an error, or carrying
 * PP_PROCESSING or PP_NOTIFY, is stored as an error code in the context. It also records either an
 * integration error or retorno 20 and shows a timed message on the display. A keyboard event
 * disables the pinpad and returns USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.entrada.ICriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Classe que controla a injecao da chave DUKPT na captura EMVPIN
 */
public class MicLeituraInjetarChaveDUKPT {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL = "USER_CANCEL";

	// Controlador de acesso a infra logging.
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(ICriptografiaDUKPT dados) throws ExcecaoNaoLocal {

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.INJCHADUK_TITLE));
		EventoDispositivoEntrada evento = null;

		// While msgDisplay stays empty, each capture reuses the title layout built above without
		// an explicit reprint.
		String msgDisplay = "";
		ControladorPerifericos cPerifericos = dados.getPerifericos();

		// The cancel menu is opened only for VOLTA, because of short-circuit evaluation; any
		// choice other than 2, or ABORT or another finishing key, leaves the loop with a keyboard
		// event.
		do {
			if (!msgDisplay.equals("")) {
				displayModel = new LayoutDisplay(msgDisplay);
				cPerifericos.imprimeDisplay(displayModel);
			}

			evento = cPerifericos.capturaDado(displayModel, ConstantesApiAc.CAP_GENERIC_COMMAND, false, new long[] { 1L, 4L });

		} while (evento instanceof EventoTeclado
				&& (("VOLTA".equals(((EventoTeclado) evento).getTeclaFinalizadora()) && cPerifericos.exibeMenuCancelamento() == 2) || "ENTRA".equals(((EventoTeclado) evento).getTeclaFinalizadora())));

		if (evento instanceof EventoPinEMV) {
			EventoPinEMV eventoPinEMV = (EventoPinEMV) evento;
			if (eventoPinEMV.getErro()) {
				// Without integration input the failure is signalled through SaidaApiTefC retorno
				// 20 instead of an integration error.
				Contexto.getContexto().setErrorCode(eventoPinEMV.getErroCodigo());
				if (Contexto.getContexto().getEntradaIntegracao() != null) {
					Contexto.getContexto().setErroIntegracao(
							new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_AO_TENTAR_GERAR_CERTIFICADO_DUKPT,
									"ERRO NA EXECUCAO DA PP_GENERIC_COMMAND AO TENTAR INJETAR A CHAVE DUKPT"));
				}else{
					Contexto.getContexto().getSaidaApiTefC().setRetorno(20);
				}
				// The message joins the LEIPIN_ERRO text, the numeric pinpad code and the
				// injection error text, and is shown for TIME_OUT_DELAY.
				displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.LEIPIN_ERRO) + eventoPinEMV.getErroCodigo() + " "
						+ inter.getMessage(MessageEnum.LEIINJCHADUK_ERRO_INJECAO), ControladorConfCTFClient.TIME_OUT_DELAY);
				cPerifericos.imprimeDisplay(displayModel);
				return ERROR;
			} else {
				// A cancel without an error flag returns USER_CANCEL without touching the context
				// or the display.
				if (eventoPinEMV.getDigitacaoCancelada()) {
					return USER_CANCEL;
				}else{
					// A successful event still carries a response code: PP_PROCESSING and
					// PP_NOTIFY are handled as failures, and every other code falls through to
					// SUCCESS.
					switch (EMVResponseCode.getEnumByKey(eventoPinEMV.getErroCodigo())) {
					case PP_PROCESSING:
					case PP_NOTIFY:
						logger.debug("");
						Contexto.getContexto().setErrorCode(eventoPinEMV.getErroCodigo());
						if (Contexto.getContexto().getEntradaIntegracao() != null) {
							Contexto.getContexto().setErroIntegracao(
									new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_AO_TENTAR_GERAR_CERTIFICADO_DUKPT,
											"ERRO NA EXECUCAO DA PP_GENERIC_COMMAND AO TENTAR INJETAR A CHAVE DUKPT"));
						} else if (Contexto.getContexto().getSaidaApiTefC() != null) {
							// Unlike the error branch above, retorno 20 is set here only when
							// SaidaApiTefC exists.
							Contexto.getContexto().getSaidaApiTefC().setRetorno(20);
						}
						displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.LEIPIN_ERRO) + eventoPinEMV.getErroCodigo(),
								ControladorConfCTFClient.TIME_OUT_DELAY);
						cPerifericos.imprimeDisplay(displayModel);
						// Falha no pinpad durante a injecao da chave e tratada como cancelamento
						return USER_CANCEL;
					}

					return SUCCESS;
				}

			}

		} else if (evento instanceof EventoTeclado) {
			// The pinpad is disabled before the cancel is returned; if disabling throws
			// ExcecaoPerifericos it is only logged, and the result is still USER_CANCEL.
			try {
				if (cPerifericos.getPinpad() != null) {
					((BibliotecaPinpad) cPerifericos.getPinpad()).desabilita();
				}
			} catch (ExcecaoPerifericos e) {
				logger.warn("Nao foi possivel desabilitar o pin: " + e.getMessage());
			}
			return USER_CANCEL;
		}

		// Any other event type, including a null event, ends as ERROR without any context update.
		return ERROR;
	}

}
