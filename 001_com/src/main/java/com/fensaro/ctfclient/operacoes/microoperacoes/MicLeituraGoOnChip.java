/*
 * Captures the cardholder PIN on the pinpad for a chip card and turns the final peripheral event
 * into one of the outcome strings below. execute keeps calling capturaDado while key presses ask
 * for a retry. It then sorts the last event: a keyboard event or PP_CANCEL means user
 * cancellation; some card errors may return ERROR_FALLBACK; any other error returns ERRO. On
 * success the PIN data goes into a PinInfo and the EntradaApiTefC of the shared context, and PIN
 * statistics are counted and persisted.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.entrada.IleituraGoOnChip;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorEstatistica;
import com.fensaro.ctfclient.operacoes.model.DadosEstatistica;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.EventoPinEMV;

/**
 * Classe que controla a leitura da senha GoOnChip.
 */
public class MicLeituraGoOnChip  {

	/**
	 * Outcome strings returned by execute; USERCANCEL_INTERNAL is declared here but execute never
	 * returns it.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String ERROR_FALLBACK = "ERROR_FALLBACK";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String USERCANCEL_INTERNAL = "USERCANCEL_INTERNAL";

	// Controlador de acesso a infra logging.
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Captura a senha no pinpad, trata cancelamento, fallback e erros e
	 * registra as informacoes da senha e as estatisticas.
	 * 
	 * @param dados
	 * @return
	 * @throws ExcecaoNaoLocal
	 */
	public String execute(IleituraGoOnChip dados) throws ExcecaoNaoLocal {
		ControladorPerifericos cPerifericos = dados.getPerifericos();
		EventoDispositivoEntrada evento = null;
		

		ContextoCTFClient contexto = Contexto.getContexto();
		SaidaApiTefC saida = contexto.getSaidaApiTefC();
		ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();
		boolean abort = false;

		// Null on the first pass, so capturaDado gets no layout and imprimeDisplay is skipped;
		// later passes reprint the screen the peripherals last showed.
		LayoutDisplay displayModel = null;
		
		// Capture repeats only while the last event is a keyboard event ended by VOLTA or ENTRA
		// and abort is unset; ABORT, a confirmed cancel or any other finishing key leaves the
		// loop.
		do {
			if (displayModel != null)
				cPerifericos.imprimeDisplay(displayModel);

			evento = cPerifericos.capturaDado(displayModel, ConstantesApiAc.CAP_LEITURA_PIN, false, new long[] { 1L, 4L });
			displayModel = cPerifericos.getUltimoDisplay();
			if (evento instanceof EventoTeclado) {
				if ("ABORT".equals(((EventoTeclado) evento).getTeclaFinalizadora())) {
					abort = true;
				} else if ("VOLTA".equals(((EventoTeclado) evento).getTeclaFinalizadora())) {
					// The menu is told whether the integration is not via DLL; choice 1 confirms
					// the abort, any other choice sends capture round again.
					if (cPerifericos.exibeMenuCancelamento(!(config.isIntegracaoDll())) == 1)
						abort = true;
				}
			}
		} while (evento instanceof EventoTeclado && ("VOLTA".equals(((EventoTeclado) evento).getTeclaFinalizadora()) || "ENTRA".equals(((EventoTeclado) evento).getTeclaFinalizadora())) && !abort);
		// Any keyboard event that leaves the loop is reported as user cancellation with the error
		// code cleared.
		if (evento instanceof EventoTeclado) {
			contexto.setErrorCode(0);
			return USERCANCEL;
		}

		EventoPinEMV eventoPinEMV = (EventoPinEMV) evento;
		// A cancel reported by the pinpad itself is treated the same as a cancel from the
		// keyboard.
		if (eventoPinEMV.getErroCodigo() == EMVResponseCode.PP_CANCEL.getId().intValue()) {
			contexto.setErrorCode(0);
			return USERCANCEL;
		}	
		// These five codes return ERROR_FALLBACK only when SaidaApiTefC allows fallback; when it
		// does not, the event falls through to the generic error handling below.
		if (eventoPinEMV.getErroCodigo() == EMVResponseCode.PP_SAMERR.getId().intValue() || eventoPinEMV.getErroCodigo() == EMVResponseCode.PP_DUMBCARD.getId().intValue()
			||	eventoPinEMV.getErroCodigo() == EMVResponseCode.PP_ERRCARD.getId().intValue() || eventoPinEMV.getErroCodigo() == EMVResponseCode.PP_CARDAPPNAV.getId().intValue()
				|| eventoPinEMV.getErroCodigo() == EMVResponseCode.PPC_ERRFALBACK.getId().intValue()
				) {
			if (saida.isPermiteFallbackGoonchip()) {
				logger.debug("Fallback habilitado na GoOnChip");
				contexto.setErrorCode(eventoPinEMV.getErroCodigo());
				PerifericoEventHandler.setActive(false);						
				return ERROR_FALLBACK;
			} else logger.info("Fallback na GoOnChip desabilitado");
		}
		if (eventoPinEMV.getErro()) {
			contexto.setErrorCode(eventoPinEMV.getErroCodigo());
			// Both branches return ERRO; the difference is that a PP_ERRPIN with a contingency key
			// leaves erroIntegracao unset, while every other error records ERRO_CAPTURA_CHIP.
			if (dados.isPossuiChaveContingencia() && eventoPinEMV.getErroCodigo() == EMVResponseCode.PP_ERRPIN.getId().intValue()) {
				logger.info("Erro ao utilizar a criptografia principal de senha, a contingência será utilizada");
				return ERRO;
			} else {
				contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CAPTURA_CHIP, "ERRO NA CAPTURA DO CHIP"));
				return ERRO;
			}
		}

		// Success clears any earlier error code before the PIN data is stored.
		contexto.setErrorCode(0);

		// Copies every pinpad result into a PinInfo kept in the context for later steps, including
		// the encrypted PIN, DUKPT key serial number and field 55 data.
		PinInfo pinInfo = new PinInfo();
		pinInfo.setPinCriptografado(eventoPinEMV.getCodigo());
		pinInfo.setDecisaoTomada(eventoPinEMV.getStatusAprovacaoTransacao());
		pinInfo.setRequerAssinatura(eventoPinEMV.getRequerAssinaturaPapel());
		pinInfo.setVerificadoOffline(eventoPinEMV.getPinVerificadoOffline());
		pinInfo.setNumApresentacoesInvalidasPinOff(eventoPinEMV.getNumApresentacoesInvalidasPinOff());
		pinInfo.setOfflineBloqueado(eventoPinEMV.getPinOfflineBloqueado());
		pinInfo.setNumeroSerieChaveDUKPT(eventoPinEMV.getNumeroSerieChaveDUKPT());
		pinInfo.setDadosCampo55(eventoPinEMV.getCampo55());

		pinInfo.setCapturadoVerificacaoOnline(eventoPinEMV.getPinCapturadoVerificacaoOnline());
		contexto.setPinInfo(pinInfo);

		final EntradaApiTefC entradaApiTef = contexto.getEntradaApiTefC();
		// Tap on Phone PIN block and KSN are passed on unchanged in the API TEF input.
		entradaApiTef.setSenhaCriptoTapOnPhone(eventoPinEMV.getSenhaCriptoTapOnPhone());
		entradaApiTef.setKsnSenhaTapOnPhone(eventoPinEMV.getKsnSenhaTapOnPhone());
		
		// Example: a PIN verified offline with 2 invalid offline attempts and a blocked offline
		// PIN adds one offline count, two offline errors and one blocked card, then persists them.
		// An ExcecaoApiAc is only logged, so SUCESS is still returned.
		try {
			ControladorEstatistica controladorEstatistica = ControladorEstatistica.getInstance();
			DadosEstatistica dadosEstatistica = controladorEstatistica.getDadosEstatistica();
			if (pinInfo.isVerificadoOffline()) {
				dadosEstatistica.addSenhaOfflineChip();
			} else {
				dadosEstatistica.addSenhaOnlineChip();
			}
			for (int i=0; i<pinInfo.getNumApresentacoesInvalidasPinOff(); i++) {
				dadosEstatistica.addErroSenhaOfflineChip();
			}
			if (pinInfo.isOfflineBloqueado()) {
				dadosEstatistica.addCartoesBloqErroSenhaChip();
			}
			controladorEstatistica.persistirDados(dadosEstatistica);
		} catch (ExcecaoApiAc e) {
			logger.error("Erro ao contabilizar estatística em MicLeituraPin: " + e.getMessage());
		}

		return SUCESS;
	}// -- fim método

}// -- fim classe
