/*
 * Base for micro-operations that run inside a Process: execute stores the Process as parent and
 * then calls derivedExecute, and every peripheral helper reaches devices through that parent. This
 * means those helpers only work once execute has run. The helpers share the Contexto singleton.
 * They copy pinpad details into its EntradaApiTefC, record integration errors in it, and read the
 * integration input from it to pick the terminal identity. The try-prefixed helpers log peripheral
 * failures and return null or do nothing instead of throwing, so callers must check for null.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.IExecutable;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Objects;

public abstract class MicAbstractBase implements IExecutable {

	/**
	 * Stored with the CONECTE_PIN_PAD error by trataErroComunicacaoPinPad every time that method
	 * runs.
	 */
	public static final String MSG_SEM_PINPAD = "999 - ERRO CONECTE PINPAD";

	/**
	 * The logger is obtained with CTFClientCore.class, not with the concrete subclass.
	 */
	protected MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Null until execute runs. getPerifericos turns that into an IllegalStateException, while the
	 * try helpers call parent.getPerifericos() directly.
	 */
	protected Process parent;
	
	/**
	 * Final so that no subclass can skip assigning parent before its own logic runs.
	 */
	public final String execute(Process dados) throws ExcecaoNaoLocal {
		this.parent = dados;
		return derivedExecute(dados);
	}
	
	public abstract String derivedExecute(Process dados) throws ExcecaoNaoLocal;

	protected MinoniaLogger getLogger() {
		return logger;
	}

	protected void setIntegrationError(CodigoErroIntegracaoEnum errorCode, String message) {
		CodigoErroIntegracao error = new CodigoErroIntegracao(errorCode, message);
		Contexto.getContexto().setErroIntegracao(error);
	}

	/**
	 * With no pinpad it returns without touching the request. Otherwise it copies the serial
	 * number, maker, hardware model, specification, firmware and basic-application versions, the
	 * given input mode and a fixed PIN type, then adds the EMV library version. Exceptions from
	 * pin.getInfo propagate to the caller.
	 */
	protected void setPinpadData(int inputMode) throws ExcecaoPerifericos {

		PinEMV pin = tryGetPin();
		if (pin == null) {
			logger.debug("Pinpad não configurado, pulando envio de informações para o CTF");
			return;
		}

		SaidaGetInfoEMV getInfoEMV = pin.getInfo();
		EntradaApiTefC ctfIn = Contexto.getContexto().getEntradaApiTefC();
		ctfIn.setNumeroSeriePin(getInfoEMV.getNumSeriePinpad());
		ctfIn.setFabricantePinpad(getInfoEMV.getFabricante());
		ctfIn.setModeloHardware(getInfoEMV.getModeloHardware());
		ctfIn.setVersaoEspecificacao(getInfoEMV.getVersaoEspecificacao());
		ctfIn.setVersaoFirmwarePinpad(getInfoEMV.getVersaoFirmware());
		ctfIn.setVersaoAplicacaoBasica(getInfoEMV.getVersaoAplBasica());
		ctfIn.setModoEntrada(inputMode);
		ctfIn.setTipoPin("16");
		setPinpadDataEMV(pin);
	}

	protected void setPinpadDataEMV(PinEMV pin) throws ExcecaoPerifericos {
		// The library version is copied only when getInfoRedeEMV returns non-null, so a null
		// result leaves any earlier value in place.
		DadosGetInfoRedeEMV dadosGetInfoRedeEMV = pin.getInfoRedeEMV(4);
		EntradaApiTefC ctfIn = Contexto.getContexto().getEntradaApiTefC();
		if (dadosGetInfoRedeEMV != null) {
			ctfIn.setVersaoBibliotecaRedeEMV(dadosGetInfoRedeEMV.getVersaoAplicacao());
		}
	}

	/**
	 * A failure to load the pinpad is logged as a warning and mapped to null, so every caller must
	 * null-check.
	 */
	protected PinEMV tryGetPin() {
		try {
			return parent.getPerifericos().getPinpad();
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Nao foi possivel carregar o pin: " + excecaoPerifericos.getMessage());
			return null;
		}
	}
	
	/**
	 * Best effort: a missing pinpad or a display failure is only logged, and the caller carries
	 * on.
	 */
	protected void tryShowMessagePinpad(String message) {
		
		PinEMV pin = tryGetPin();
		if (pin == null) {
			logger.warn("Nao foi possivel carregar o pin para exibir mensagem");
			return;
		}
		
		logger.info("tryShowMessagePinpad: message: " + message);
		
		try {
			
			pin.setMsgDisplay(message);
			
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			
			logger.warn("Nao foi possivel exibir mensagem na tela do pin: " + excecaoPerifericos.getMessage());
			
		}
		
	}

	/**
	 * Each MessageEnum becomes one translated display line, in argument order.
	 */
	protected void showMessageDisplay(long delay, MessageEnum... consMessages) throws ExcecaoNaoLocal {
		getPerifericos().imprimeDisplay(returnLayoutDisplay(delay, consMessages));
	}

	/**
	 * Same layout as showMessageDisplay, but sent through confirmaDado. The returned value is
	 * discarded here.
	 */
	protected void showMessageConfirmaDisplay(long delay, MessageEnum... consMessages) throws ExcecaoNaoLocal {
		getPerifericos().confirmaDado(returnLayoutDisplay(delay, consMessages));
	}

	/**
	 * Same as the MessageEnum form, for lines that are already text (the CTF display lines).
	 */
	protected void showMessageConfirmaDisplay(long delay, String... linhas) throws ExcecaoNaoLocal {
		LayoutDisplay displayModel = new LayoutDisplay(delay, true);
		for (String linha : linhas) {
			displayModel.addLinha(new Linha(linha));
		}
		getPerifericos().confirmaDado(displayModel);
	}

	/**
	 * Builds a LayoutDisplay with the given delay and true. An empty argument list gives a layout
	 * with no lines.
	 */
	private LayoutDisplay returnLayoutDisplay(long delay, MessageEnum... consMessages) {
		LayoutDisplay displayModel = new LayoutDisplay(delay, true);
		for (MessageEnum consMessage : consMessages) {
			displayModel.addLinha(new Linha(InternacionalizacaoUtil.getInstance().getMessage(consMessage)));
		}
		return displayModel;
	}

	protected ILeitorCartaoHandler tryGetCardReader() {
		try {
			return parent.getPerifericos().getLeitorCartao();
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Nao foi possivel carregar o leitor de cartoes: " + excecaoPerifericos.getMessage());
			return null;
		}
	}

	protected LeitorDocumento tryGetDocumentReader() {
		try {
			return parent.getPerifericos().getLeitorDocumento();
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Nao foi possivel carregar o leitor de documentos: " + excecaoPerifericos.getMessage());
			return null;
		}
	}

	/**
	 * Returns null either when the controller throws ExcecaoPerifericos or when calling habilita
	 * raises a NullPointerException. The second case happens when getLeitorDocumento returns null
	 * or parent is unset, and it is logged as not connected.
	 */
	protected LeitorDocumento tryEnableDocumentReader() {
		LeitorDocumento leitorDocumento = null;
		try {
			leitorDocumento = parent.getPerifericos().getLeitorDocumento();
			leitorDocumento.habilita();
			return leitorDocumento;
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Nao foi possivel habilitar o leitor de documentos: " + excecaoPerifericos.getMessage());
		} catch (NullPointerException e) {
			logger.error("Leitor de documento não conectado");
		}
		return null;
	}

	/**
	 * Same pattern as tryEnableDocumentReader: only an enabled scanner is returned, and every
	 * failure becomes null.
	 */
	protected Scanner tryEnableScanner() {
		Scanner scanner = null;
		try {
			scanner = parent.getPerifericos().getScanner();
			scanner.habilita();
			return scanner;
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Nao foi possivel habilitar o scanner: " + excecaoPerifericos.getMessage());
		} catch (NullPointerException e) {
			logger.error("Leitor de scanner não conectado");
		}
		return null;
	}

	/**
	 * Null-safe, so a handle returned as null by the try helpers can be passed straight in.
	 */
	protected void tryDisablePeripheral(Periferico peripheral) {
		try {
			if (peripheral != null) {
				peripheral.desabilita();
			}
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Nao foi possivel desabilitar o periferico: " + excecaoPerifericos.getMessage());
		}
	}

	protected void tryDisableCardReader(ILeitorCartaoHandler cardReader) {
		try {
			if (cardReader != null) {
				cardReader.desabilita();
			}
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.warn("Nao foi possivel desabilitar o leitor de cartoes: " + excecaoPerifericos.getMessage());
		}
	}

	/**
	 * In multi-EC mode the integration input is ignored and a common terminal is built from the
	 * group code. requireNonNull throws NullPointerException if the configuration controller has
	 * no instance.
	 */
	protected IdentTerminal getIdentTerminal() throws ExcecaoNaoLocal {

		ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		if (config.isMultiEC()) {
			return ControladorMultiEC.criarTerminalComumMultiEC(config.getCodigoGrupoMultiEC());
		} else {
			return getIdentTerminalIgnoreMultiEc();
		}
	}

	/**
	 * A terminal given in the integration input takes precedence. Otherwise establishment, store
	 * and terminal come from the configuration.
	 */
	protected IdentTerminal getIdentTerminalIgnoreMultiEc() throws ExcecaoNaoLocal {
		if (Contexto.getContexto().getEntradaIntegracao() != null
				&& Contexto.getContexto().getEntradaIntegracao().getIdentTerminal() != null) {
			return Contexto.getContexto().getEntradaIntegracao().getIdentTerminal();
		}
		ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		return new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
	}

	/**
	 * Always records the CONECTE_PIN_PAD error first. The configPinpad value is returned only when
	 * the integration is not Android, the configured attempt limit is non-negative, and the count
	 * from novaTentativaConexao has reached that limit. Example: with a limit of 3, counts 1 and 2
	 * return the default and count 3 returns configPinpadReturnStr. A negative limit returns
	 * before the counter is advanced, and any Throwable is logged at debug level and yields the
	 * default.
	 */
	protected String trataErroComunicacaoPinPad(String defaultReturnStr, String configPinpadReturnStr) {
		Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CONECTE_PIN_PAD,  MSG_SEM_PINPAD));
		try {
			ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
			if (confCTFClient.isIntegracaoAndroid()) {
				return defaultReturnStr;
			}
			CMOSPinPad cmosPinPad = CMOSPinPad.getInstance();
			if (confCTFClient.getTentativasConexaoPinpad() < 0) {
				return defaultReturnStr;
			}
			int qtdErro = cmosPinPad.novaTentativaConexao();
			if (qtdErro < confCTFClient.getTentativasConexaoPinpad()) {
				return defaultReturnStr;
			}
			return configPinpadReturnStr;

		} catch (Throwable t) {
			logger.debug("Falha em trataErroComunicacaoPinpad: {} ", t.getMessage());
			return defaultReturnStr;
		}
	}

	/**
	 * The two checks separate a missing process from a missing peripheral controller in the
	 * exception message.
	 */
	private ControladorPerifericos getPerifericos() {
		if (this.parent == null) {
			throw new IllegalStateException("Processo relacionado não informado");
		}
		if (this.parent.getPerifericos() == null) {
			throw new IllegalStateException("Controlador de periféricos relacionado ao processo não carregado");
		}
		return this.parent.getPerifericos();
	}

}
