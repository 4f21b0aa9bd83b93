/*
 * Decides whether start-of-day initialisation must run before the current operation, answering
 * REQUIRED, NOT_REQUIRED or CONFIG_MANUAL. It reads the integration and API inputs from the shared
 * Contexto, resolves the terminal identity and loads that terminal's start-of-day data. Whenever
 * stored data is found and integration web is off, it first calls preencheTerminalSeguro, which
 * sets pinpad secure communication and loads the terminal key. A failure reading the start-of-day
 * data (ExcecaoApiAc) falls back to REQUIRED.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.TerminalSeguro;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;

import java.util.Date;
import java.util.Objects;

/**
 * Valida se a operação necessita de Inicio Dia
 *
 */
public class MicVerificaInicioDia {
	public static final String REQUIRED = "REQUIRED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String CONFIG_MANUAL = "CONFIG_MANUAL";
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Valida se a operação necessita de inicio dia
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) {
		// These are declared outside the try so the catch block can log the terminal and check
		// stand-alone mode. Either may still be null there if the failure came before they were
		// set.
		ConfCTFClient config = null;
		IdentTerminal identTerminal = null;
		try {
			EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

			// Terminal configuration and pinpad data capture never need start-of-day. They return
			// before any configuration or start-of-day data is read.
			if (entradaIntegracao != null && (entradaIntegracao.getOperacao() ==
					OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey() || entradaIntegracao.getOperacao() ==
					OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey())) {
				return MicVerificaInicioDia.NOT_REQUIRED;
			}

			ControladorConfCTFClient controladorConfCTFClient = ControladorConfCTFClient.getInstance();
			config = Objects.requireNonNull(controladorConfCTFClient).getConfig();

			ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
			EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

			// Unlike the other two flags, delivery is read from the API input rather than from the
			// integration input.
			boolean isDelivery = (entradaApiTefC.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE);
			boolean isMultiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();
			boolean isMultiEC = config.isMultiEC();

			if (Contexto.getContexto().getEntradaIntegracao() != null &&
					(isMultiTerminal || isDelivery || isMultiEC)) {
				identTerminal = Contexto.getContexto().getEntradaIntegracao().getIdentTerminal();
			} else {
				identTerminal =
						new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
			}

			DadosInicioDia dadosInicioDia = controladorInicioDia.getDadosInicioDia(identTerminal);

			// With integration input, a transaction number other than 1, or a confirmation or undo
			// operation, is treated as already validated. When integration web is off, the secure
			// terminal is set up and NOT_REQUIRED is returned without checking the start-of-day
			// date. Example: transaction number 2 of a sale skips the date check, while number 1
			// of a sale falls through to it.
			if (Contexto.getContexto().getEntradaIntegracao() != null) {
				boolean validarInicioDia = false;
				if (Contexto.getContexto().getEntradaIntegracao().getNumeroTransacao() != 1) {
					validarInicioDia = true;
				} else if (Contexto.getContexto().getEntradaIntegracao().getOperacao() ==
						OperationEnum.OP_CONFIRMACAO.getKey() || Contexto.getContexto().getEntradaIntegracao().getOperacao() ==
						OperationEnum.OP_DESFAZIMENTO.getKey() || Contexto.getContexto().getEntradaIntegracao().getOperacao() ==
						OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()) {
					validarInicioDia = true;
				}
				if (validarInicioDia && !config.isIntegracaoWeb()) {
					preencheTerminalSeguro(dadosInicioDia, config);
					return NOT_REQUIRED;
				}
			}

			// Missing start-of-day data, or data without a date, always requires start-of-day. The
			// manual-mode banner is logged only when the installation is not stand-alone.
			if (dadosInicioDia == null || dadosInicioDia.getDataInicioDia() == null) {
				if (!config.isStandAlone()) {
					logger.warn("##########################################################");
					logger.warn("#  CTFClient configurado para Inicio dia Manual. \t\t  #");
					logger.warn("#  Não foi possível carregar o arquivo de inicialização. #");
					logger.warn("##########################################################");
				}
				return MicVerificaInicioDia.REQUIRED;
			} else {
				// The secure terminal setup runs before the mode check, so it happens even when
				// the answer ends up CONFIG_MANUAL or REQUIRED.
				if (!config.isIntegracaoWeb()) {
					preencheTerminalSeguro(dadosInicioDia, config);
				}
				// Once data exists, non-stand-alone installations always get CONFIG_MANUAL.
				// Stand-alone ones need start-of-day only when equalsData says the stored date is
				// not today.
				if (!config.isStandAlone()) {
					return MicVerificaInicioDia.CONFIG_MANUAL;
				} else if (dadosInicioDia.equalsData(new Date())) {
					return NOT_REQUIRED;
				} else {
					return REQUIRED;
				}
			}
		} catch (ExcecaoApiAc e) {
			logger.warn("não foi possível carregar o arquivo de controle inicio dia para o terminal " + identTerminal);
			if (Contexto.getContexto().getEntradaIntegracao() != null &&
					Contexto.getContexto().getEntradaIntegracao().getOperacao() ==
							OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()) {
				return MicVerificaInicioDia.NOT_REQUIRED;
			}
			if (config != null && !config.isStandAlone()) {
				logger.warn("##########################################################");
				logger.warn("#  CTFClient configurado para Inicio dia Manual.         #");
				logger.warn("#  Não foi possível carregar o arquivo de inicialização. #");
				logger.warn("##########################################################");
			}
			// Any other failed read requires start-of-day. The banner appears only if the config
			// was loaded before the failure and is not stand-alone.
			return MicVerificaInicioDia.REQUIRED;
		}
	}

	/**
	 * Sets pinpad secure communication for the current operation, leaving it untouched when there
	 * is no integration input. When the start-of-day data holds a secure-terminal record, it also
	 * configures the key factory with that record's index, modulus and exponent. The resulting key
	 * index is then stored in the API input.
	 */
	private void preencheTerminalSeguro(DadosInicioDia dadosInicioDia, ConfCTFClient config) {
		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			// Digital credit and mobile top-up operations always turn secure communication off.
			// Every other operation follows the configured pinpad setting.
			if (Contexto.getContexto().getEntradaIntegracao().getOperacao() ==
					OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getKey() || Contexto.getContexto().getEntradaIntegracao().getOperacao() ==
					OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey() || Contexto.getContexto().getEntradaIntegracao().getOperacao() ==
					OperationEnum.OP_CONSULTA_TELEFONE_CREDITO_DIGITAL.getKey() || Contexto.getContexto().getEntradaIntegracao().getOperacao() ==
					OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey() || Contexto.getContexto().getEntradaIntegracao().getOperacao() ==
					OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey() || Contexto.getContexto().getEntradaIntegracao().getOperacao() ==
					OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey()) {
				GenericPinpadController.setSecureCommunication(false);
			} else {
				GenericPinpadController.setSecureCommunication(config.isComunicacaoSeguraPinpad());
			}
		}

		if (dadosInicioDia != null && dadosInicioDia.getTerminalSeguro() != null) {
			logger.debug("Habilitando Terminal seguro");
			TerminalSeguro terminalSeguro = dadosInicioDia.getTerminalSeguro();
			KeyFactory.configureKey(terminalSeguro.getIndiceChave(),
					terminalSeguro.getModuloChave(),
					terminalSeguro.getExponenteChave());
			// The index is read back from KeyFactory after configureKey, not taken directly from
			// the record.
			Contexto.getContexto().getEntradaApiTefC().setIndiceChaveTerminal(KeyFactory.getIndiceChave());
		}
	}
}
