/*
 * Prepares the pinpad for PIN entry and returns SUCESS, or ERRO when the pinpad cannot be obtained
 * or enabled. It takes the PinEMV from the peripheral controller and re-registers the
 * unexpected-event listener when DLL integration is on. It then copies the encryption settings,
 * loads a card number and any PIN request data, and enables reading. The card number is the PAN in
 * the API output, else a row of zeros when isIndiceMinonia() holds, else the PAN from the API
 * input.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.entrada.ILeituraPin;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.AbortPinPadListener;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Habilita a leitura de senha no periferico integrado (PinPad).
 */

public class MicHabilitaPin {

	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Executa a microoperacao
	 */
	public String execute(ILeituraPin dados) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = dados.getPerifericos();
		PinEMV pinEMV = null;
		ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();

		try {
			pinEMV = perifericos.getPinpad();
		} catch (ExcecaoPerifericos e) {
			logger.error("Erro ao carregar pinpad: " + e.getMessage());
			// Failing to obtain the pinpad ends the run here, before any listener, key or card
			// data is touched.
			return ERRO;
		}

		logger.debug("execute :: isIntegracaoDll: " + confCTFClient.isIntegracaoDll());
		// A listener left by an earlier run is detached and cleared with its stored event before a
		// new one is attached, so the old one does not stay registered beside it.
		if (confCTFClient.isIntegracaoDll()) {
			// se existia um abort anterior, remove
			if (perifericos.getEventoNaoEsperadoListener() != null) {
				// remove o listener anterior
				if (pinEMV != null) {
					pinEMV.removeListener(perifericos.getEventoNaoEsperadoListener());
				}
				perifericos.setEventoNaoEsperadoListener(null);
				perifericos.setEventoNaoEsperado(null);
			}
			// adiciona um novo listener para tratar eventos inesperados
			perifericos.setEventoNaoEsperadoListener(AbortPinPadListener.getInstance(perifericos));
			if (pinEMV != null) {
				pinEMV.addListener(perifericos.getEventoNaoEsperadoListener());
			}
		}

		Criptografia cripto = dados.getCriptografia();
		logger.debug("execute :: cripto: " + (cripto != null));
		// Encryption mode, working key and master-key index are set only when a Criptografia is
		// supplied.
		if (cripto != null) {
			pinEMV.setTipoCriptografia(cripto.getModoCriptografia());
			pinEMV.setWorkingKey(cripto.getWorkingKey());
			pinEMV.setIndiceMasterKey(cripto.getIndiceMasterKey());
		}

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

		if (saidaApiTefC != null && saidaApiTefC.getPanTecBan() != null) {
			logger.debug("execute :: PanTecBan");
			String pan = saidaApiTefC.getPanTecBan();
			if (pan.length() < 13) {
				// Short PANs are padded with '0' to 13 characters, so a 10-digit PAN gets three
				// pad characters.
				pan = StringUtil.completaString(pan, 13, '0', 3);
			}
			pinEMV.setNumeroCartao(pan);// PAN (aberto)
			// PanSeguro
			if (ProtocoloBibliotecaCompartilhada.isSecureCommunication()) {
				// With isSecureCommunication(), the encrypted card number comes from
				// geraPan3DESReverso when the key is local, otherwise from the value returned by
				// getPanSeguroPPGetPin().
				if (KeyFactory.isChaveLocal()) {
					pinEMV.setNumeroCartaoCripto(geraPan3DESReverso(pan));
				} else {
					pinEMV.setNumeroCartaoCripto(saidaApiTefC.getPanSeguroPPGetPin());
				}
			}
		} else if (cripto != null && cripto.isIndiceMinonia()) {
			logger.debug("execute :: IndiceMinonia");
			String panVazio = "0000000000000";
            // com comunicacao segura em pinpad nao ABECS, o PAN e um preenchimento fixo
			if(ProtocoloBibliotecaCompartilhada.isSecureCommunication() && pinEMV instanceof BibliotecaPinpad && !((BibliotecaPinpad) pinEMV).isPinpadAbecs()) {
				if (KeyFactory.isChaveLocal()) {
					// With a local key, the 13 zeros gain three 'F' to reach 16 characters and go
					// through descriptografaPAN; if that throws, the padded string itself is
					// loaded, because the exception is only logged.
					String pan3DESReverso = StringUtil.completaString(panVazio, 16, 'F', 4);
					try {
						pan3DESReverso = LeitorCartao.descriptografaPAN(pan3DESReverso, false);
					} catch (Exception e1) {
						logger.error("Erro ao descriptografar o PAN para gerar o 3des reverso do habilitaPin: " + e1.getMessage());
					}
					pinEMV.setNumeroCartao(pan3DESReverso);
				} else {
					// sem chave local, usa o PAN seguro recebido do host
					pinEMV.setNumeroCartao(saidaApiTefC != null ? saidaApiTefC.getPanSeguroPPGetPin() : null);
				}
			}else {
				// Without secure communication, or on a pinpad where isPinpadAbecs() holds, the
				// zeros go in as the clear PAN and no encrypted card number is set.
				pinEMV.setNumeroCartao(panVazio);// PAN (aberto)
			
			}
		} else {
			// A null PAN from the API input stays as the empty string and then goes through the
			// same padding to 13 characters.
			String pan = "";
			if (entradaApiTefC.getPAN() != null)
				pan = entradaApiTefC.getPAN();
			if (pan != null && pan.length() < 13) {
				pan = StringUtil.completaString(pan, 13, '0', 3);
			}
			pinEMV.setNumeroCartao(pan);
			// PanSeguro
			if (ProtocoloBibliotecaCompartilhada.isSecureCommunication()) {
				if (KeyFactory.isChaveLocal()) {
					pinEMV.setNumeroCartaoCripto(geraPan3DESReverso(pan));
				} else {
					pinEMV.setNumeroCartaoCripto(saidaApiTefC != null ? saidaApiTefC.getPanSeguroPPGetPin() : null);
				}
			}
		}

		// When request data is present, the pinpad parameters are reset first and each
		// DadoSolicitaPin is added in array order; with none, the parameters are not reset here.
		if (dados.getDadosSolicitaPin() != null) {
			DadoSolicitaPin[] dadosPin = dados.getDadosSolicitaPin();
			pinEMV.resetParms();
			for (int i = 0; i < dadosPin.length; i++) {
				pinEMV.addDadoSolicitaPin(dadosPin[i]);
			}
		}

		try {
			// The event handler is activated before habilita, and the capture flag is set only
			// after habilita returns, so an exception there leaves the flag unchanged and yields
			// ERRO.
			PerifericoEventHandler.setActive(true);
			pinEMV.habilita(dados.getTipoLeituraPin());
			pinEMV.setCapturaSenha(dados.isCapturaSenha());
		} catch (ExcecaoPerifericos e) {
			logger.error("Erro ao habilitar pinpad: " + e.getMessage());
			return ERRO;
		}

		return SUCESS;
	}

	/**
	 * Pads a clear PAN to 16 characters with 'F' and runs it through descriptografaPAN, so a
	 * 13-digit PAN gains three 'F'; on any exception the padded value is returned as it is.
	 */
	private String geraPan3DESReverso(String pan) {
		if (pan.length() < 16) {
			pan = StringUtil.completaString(pan, 16, 'F', 4);
		}
		try {
			pan = LeitorCartao.descriptografaPAN(pan, false);
		} catch (Exception e1) {
			logger.error("Erro descriptografar PAN: " + e1.getMessage());
		}
		return pan;
	}

}
