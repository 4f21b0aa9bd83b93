/*
 * Configures the PINPAD's serial port and prompt message, either by operator entry or by automatic
 * detection. execute picks the administrative menu when the integration entry requests terminal
 * configuration; otherwise it runs detection silently with the stored prompt. Every path that gets
 * as far as applying a configuration goes through configurePinpad. configurePinpad deletes the
 * CSICFG and SERCFG files first, passes port and prompt to ControladorConfCTFClient and clears the
 * context's integration error. The flows report their outcome as the SUCCESS, ERROR or USER_CANCEL
 * strings.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emvfull.ControladorDetectaPinpad;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.File;
import java.util.Objects;

/**
 * 
 * Realiza a configuração e detecção do PINPAD
 *
 */
public class MicConfigurePinpad {
	
	private static final String MENU_OPTION_MANUAL = "MANUAL";
	private static final String MENU_OPTION_AUTO = "AUTOMATICA";
	/**
	 * Prompt used when the operator leaves the message blank or when the stored PINPAD parameters
	 * are too short to hold one.
	 */
	static final String PINPAD_PROMPT_DEFAULT = "Minonia";
	
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public static String SUCCESS = "SUCCESS";
	public static String ERROR = "ERROR";
	public static String USER_CANCEL = "USER_CANCEL";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		logger.info("Iniciando configuracacao do pinpad");
		ControladorPerifericos peripherals = process.getPerifericos();
		ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		// Only the terminal-configuration operation shows the menu; with no integration entry, or
		// any other operation, detection runs in non-administrative mode, which uses timed screens
		// instead of confirmations.
		if (entradaIntegracao != null && entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey()){
			logger.info("Configuracao de terminal, exibindo menu de com as opcoes");
			return showMainOptions(peripherals, confCTFClient);
		}
		logger.info("Configuracao automatica transacional");
		return processAutomatic(peripherals, confCTFClient, false);
	}
	
	/**
	 * Menu de opção para configuração do pinpad (MANUAL OU AUTOMÁTICO)
	 */
	private String showMainOptions(ControladorPerifericos peripherals, ConfCTFClient confCTFClient) {
		LayoutMenu layoutMenu = new LayoutMenu("CONFIGURACAO -> PINPAD", true);
		layoutMenu.addItem(new ItemMenu(MENU_OPTION_MANUAL, "1"));
		layoutMenu.addItem(new ItemMenu(MENU_OPTION_AUTO, "2"));
		try {
			while (true) {
				int menuOption = peripherals.imprimeMenu(layoutMenu);
				if (menuOption == -1) {
					break;
				}
				// The selected number picks the item by position (1-based), and the branch is
				// chosen by the item's text, so both options keep working if their order changes.
				ItemMenu itemMenu = layoutMenu.getItens().get(menuOption - 1);
				switch (itemMenu.getTexto()) {
					case MENU_OPTION_MANUAL:
						return processManual(peripherals, confCTFClient);
					case MENU_OPTION_AUTO:
						return processAutomatic(peripherals, confCTFClient, true);
				}
			}
		}
		catch (Exception ex){
			logger.error("Erro no menu de configuracao de pinpad: " + ex.getLocalizedMessage());
			return ERROR;
		}
		return USER_CANCEL;		
	}
	
	/**
	 * Configuração manual do pinpad (é informada a porta serial do pinpad)
	 */
	private String processManual(ControladorPerifericos peripherals, ConfCTFClient confCTFClient) throws Exception {
		boolean isInputValid = false;
		String serialPort = "";
		while (!isInputValid) {
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("CONFIGURACAO -> PINPAD"));
			layoutDisplay.addLinha(new Linha("PORTA:"));
			// The field is prefilled with the stored port, if any. VOLTA cancels, and blank input
			// shows an error and asks again.
			EventoTeclado keyboardEvent = (EventoTeclado) peripherals.captureDataAlignedLeft(layoutDisplay, ConstantesApiAc.CAP_PINPAD_PORTA, getCurrentPinSerialPort(confCTFClient));
			if ("VOLTA".equals(keyboardEvent.getTeclaFinalizadora())) {
				return USER_CANCEL;
			}
			serialPort = keyboardEvent.getStringLida().trim();
			if (serialPort.equals("")) {
				layoutDisplay = new LayoutDisplay("PORTA SERIAL INVALIDA");
				peripherals.confirmaDado(layoutDisplay);
				continue;
			}
			isInputValid = true;
		}
		return configurePinpad(peripherals, serialPort, confCTFClient, true);
	}
	
	/**
	 * Configuração automática do pinpad (detecção)
	 */
	private String processAutomatic(ControladorPerifericos peripherals, ConfCTFClient confCTFClient, boolean configuracaoMenuAdministrativo) throws ExcecaoNaoLocal {
		String serialPort;
		try {
			ControladorDetectaPinpad pinpadDetectionController = ControladorDetectaPinpad.getInstancia();
			// Detection errors yield ERROR, while a null port means nothing was found and yields
			// USER_CANCEL after the operator confirms the message.
			serialPort = pinpadDetectionController.detectaPinpad(peripherals);
		}
		catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.error("Nao foi possivel realizar a deteccao do pinpad: " + excecaoPerifericos.getMessage());
			return ERROR;
		}
		if (serialPort == null) {
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("PINPAD NAO DETECTADO"));
			peripherals.confirmaDado(layoutDisplay);
			return USER_CANCEL;
		}
		return configurePinpad(peripherals, serialPort, confCTFClient, configuracaoMenuAdministrativo);
	}
	
	/**
	 * Executa a configuração do pinpad nativo, removendo antes
	 * os arquivos CSICFG e SERCFG existentes
	 */
	private String configurePinpad(ControladorPerifericos peripherals, String serialPort, ConfCTFClient confCTFClient, boolean configuracaoMenuAdministrativo) throws ExcecaoNaoLocal {
		// Both files must be absent or successfully deleted. Because && short-circuits, a failed
		// CSICFG delete leaves SERCFG untouched, and the ERROR screen follows.
		if (verifyCSIFile() && verifySERFile()){
			
			String messagePrompt;
			/**
			 * Obtem a mensagem exibida no pinpad
			 */
			if (configuracaoMenuAdministrativo) {
				// In administrative mode the operator can cancel at the prompt step, but by then
				// both files have already been deleted.
				messagePrompt = getMessagePrompt(peripherals, confCTFClient);
				if (messagePrompt == null) {
					return USER_CANCEL;
				}
			}
			else {
				messagePrompt = getCurrentPinMsgPrompt(confCTFClient);
			}
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("CONFIGURANDO PINPAD"));
			layoutDisplay.addLinha(new Linha("AGUARDE..."));
			peripherals.imprimeDisplay(layoutDisplay);
			Objects.requireNonNull(ControladorConfCTFClient.getInstance()).configuraPinpad(serialPort, messagePrompt);
			layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("PINPAD CONFIGURADO"));
			layoutDisplay.addLinha(new Linha("NA PORTA: " + serialPort));
			// The administrative flow waits for the operator to confirm; the transactional flow
			// shows the result for ControladorConfCTFClient.TIME_OUT_DELAY and continues.
			if (configuracaoMenuAdministrativo) {
				peripherals.confirmaDado(layoutDisplay);
			}
			else {
				layoutDisplay.setDelay(ControladorConfCTFClient.TIME_OUT_DELAY);
				peripherals.imprimeDisplay(layoutDisplay);
			}
			Contexto.getContexto().setErroIntegracao(null);
			return SUCCESS;
		}
		else {
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("ERRO NA CONFIGURACAO"));
			peripherals.confirmaDado(layoutDisplay);
			return ERROR;
		}
	}
	
	/**
	 * Prefills the stored prompt. VOLTA returns null, which callers treat as cancel; blank input
	 * after trimming falls back to PINPAD_PROMPT_DEFAULT.
	 */
	private String getMessagePrompt(ControladorPerifericos peripherals, ConfCTFClient confCTFClient) throws ExcecaoNaoLocal {
		LayoutDisplay layoutDisplay = new LayoutDisplay("CONFIGURACAO -> PINPAD");
		layoutDisplay.addLinha(new Linha("MENSAGEM DO PINPAD:"));
		EventoTeclado keyboardEvent = (EventoTeclado) peripherals.captureDataAlignedLeft(layoutDisplay, ConstantesApiAc.CAP_PINPAD_PROMPT, getCurrentPinMsgPrompt(confCTFClient));
		if ("VOLTA".equals(keyboardEvent.getTeclaFinalizadora())) {
			return null;
		}
		String result = keyboardEvent.getStringLida().trim();
		if (StringUtil.isEmpty(result)) {
			return PINPAD_PROMPT_DEFAULT;
		}
		return result;
	}
	
	/**
	 * Reads the stored PINPAD parameters only when at least 4 are present: index 0 holds the port
	 * and index 1 the prompt. Shorter arrays give null here and the default prompt below.
	 */
	private String getCurrentPinSerialPort(ConfCTFClient confCTFClient){
		if (confCTFClient != null && confCTFClient.getPinPad() != null && confCTFClient.getPinPad().getParametros().length >= 4){
			return confCTFClient.getPinPad().getParametros()[0];
		}
		return null;
	}
	
	private String getCurrentPinMsgPrompt(ConfCTFClient confCTFClient){
		if (confCTFClient != null && confCTFClient.getPinPad() != null && confCTFClient.getPinPad().getParametros().length >= 4){
			return confCTFClient.getPinPad().getParametros()[1];
		}
		return PINPAD_PROMPT_DEFAULT;
	}
	
	/**
	 * Remove o arquivo CSICFG se este existir
	 */
	private boolean verifyCSIFile() {
		// Resolved against the process's working directory. Returns true when the file is absent;
		// otherwise returns the result of the delete, so a file that cannot be removed makes
		// configuration fail.
		File CSIFile = new File("CSICFG");
		if (!CSIFile.exists()) {
			return true;
		}
		return CSIFile.delete();
	}
	
	/**
	 * Remove o arquivo SERCFG se este existir
	 */
	private boolean verifySERFile() {
		File SERFile = new File("SERCFG");
		if (!SERFile.exists()) {
			return true;
		}
		return SERFile.delete();
	}
}
