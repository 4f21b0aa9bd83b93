/*
 * Decides whether a pre-authorisation code is needed and, if so, fills it into EntradaApiTefC.
 * Need is judged by isCapturaPreAutorizacao from the SaidaApiTefC flags, the operation type and
 * the card entry mode. An existing code returns FILLED, and an integration value wins over the
 * keypad. In web integration mode only a warning is logged. Otherwise the operator is prompted,
 * and an empty entry leads to an error screen whose finishing key picks INVALID_CODIGO or
 * USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.StringUtils;

public class MicCapturaCodigoPreAutorizacao { 

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String INVALID_CODIGO = "INVALID_CODIGO";
	public static final String UNECESSARY = "UNECESSARY";
	
	
	/**
	 * A single logger is shared by all instances. It is used only for the web-integration warning.
	 */
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(MicCapturaCodigoPreAutorizacao.class);
	

	public String execute(Process dado) throws ExcecaoNaoLocal {
		
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		
		
		// When capture is not needed, the step returns before any entry data is read or changed.
		if (!isCapturaPreAutorizacao(saidaApiTefC)) {
			return UNECESSARY;
		}

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		if (entradaApiTefC.getCodigoAutorizacao() != null) {
			return FILLED;
		}
		final ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
		
		// With the additional-info control flag set, getInfoAdicionais becomes the authorisation
		// code verbatim and the operator is not asked.
		if (Contexto.getContexto().getEntradaIntegracao() != null && Contexto.getContexto().getEntradaIntegracao().isInfoAdicionaisCtrl()) {
			entradaApiTefC.setCodigoAutorizacao(Contexto.getContexto().getEntradaIntegracao().getInfoAdicionais());
			
			return SUCESS;
		}
		
		
		// In web integration the step reports SUCESS while getCodigoAutorizacao is still null, so
		// later steps see no code.
		if (conf.isIntegracaoWeb()) {
			
			logger.warn("Integração Web e código de pré-autorização não preenchido");
			
			return SUCESS;
		}
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		ControladorPerifericos perifericos = dado.getPerifericos();
	
		LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODPREAUT_TITLE));
		
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_CODIGO_PRE_AUTORIZACAO, true, 7 , true);
		
		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
			return USER_CANCEL;
		}
		
		int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		String codigoAutorizacao = eventoTeclado.getStringLida().substring(inicioDigitado);
		
		// An entry with nothing typed gives start equal to the string length, so the substring is
		// "" and this branch runs.
		if (codigoAutorizacao.equals("")) {
			// Only ENTRA on the error screen gives INVALID_CODIGO. Any other finishing key, VOLTA
			// included, is treated as a cancel.
			if (exibeMensagem(perifericos, inter.getMessage(MessageEnum.CAPCODPREAUT_ERROR)).equals("ENTRA")) {
				return INVALID_CODIGO;
			} else {
				return USER_CANCEL;
			}
		}
		
		entradaApiTefC.setCodigoAutorizacao(codigoAutorizacao);
		
		return SUCESS;
	}
	
	/**
	 * Shows msg for confirmation and returns the key that ended it, which is what the caller
	 * compares against ENTRA.
	 */
	private String exibeMensagem(ControladorPerifericos perifericos, String msg) throws ExcecaoNaoLocal {

		LayoutDisplay displayModel = new LayoutDisplay(msg);
		
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(displayModel);
		
		return eventoTeclado.getTeclaFinalizadora();
	}

	/**
	 * A null output always means no capture. For pre-authorisation confirmation the code is needed
	 * when both flags are blank, or when either flag is not "0". For every other operation the
	 * typed-credit rule decides.
	 */
	protected boolean isCapturaPreAutorizacao(SaidaApiTefC saidaApiTefC) {
		if (saidaApiTefC != null) {

			if (OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
				// For example, flags "0" and "0" give false || false = false, while flags "1" and
				// "0" give true through isCaptura.
				return (StringUtils.isBlank(saidaApiTefC.getFlagCodAutDig()) && StringUtils.isBlank(saidaApiTefC.getFlagCodAutMag())) || isCaptura(saidaApiTefC);
			} else {
				return isCapturaPreAutorizacaoOperacaoCreditoDigitado(saidaApiTefC);
			}

		}

		return false;
	}

	/**
	 * Applies only to typed (DIGITADO) cards. Unlike the confirmation case, two blank flags here
	 * mean no capture, e.g. "" and "" give false.
	 */
	private boolean isCapturaPreAutorizacaoOperacaoCreditoDigitado(SaidaApiTefC saidaApiTefC) {
		if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {

			if (StringUtils.isBlank(saidaApiTefC.getFlagCodAutDig()) && StringUtils.isBlank(saidaApiTefC.getFlagCodAutMag())) {
				return false;
			}

			return isCaptura(saidaApiTefC);
		}

		return false;
	}

	private boolean isCaptura(SaidaApiTefC saidaApiTefC) {
		// True unless both flags are exactly "0". A null flag is not "0", so null with "0" gives
		// true.
		return !"0".equals(saidaApiTefC.getFlagCodAutDig()) || !"0".equals(saidaApiTefC.getFlagCodAutMag());
	}

}
