/*
 * Asks the operator, on the process peripherals, for company, store and PDV codes, and also for a
 * CNPJ when a manual override is pending, then writes them to the saved client configuration and
 * to the context's IdentApiTefC. A pending manual override always prompts; without one, the
 * prompts are skipped with UNNECESSARY when the stored codes are already valid or the install is
 * multi-EC. Each prompt loops until its trimmed input reaches a minimum length, or returns null on
 * the VOLTA key. A null answer stops the prompts that follow, and execute then returns USER_CANCEL
 * without saving anything.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.CnpjUtil;

import static java.util.Objects.nonNull;
import static java.util.Objects.requireNonNull;

public class MicConfigureTerminal {
	
	/**
	 * Minimum trimmed lengths each prompt loop needs before it accepts a value; for example, a
	 * 4-character company code such as "1234" makes the company prompt show again.
	 */
	private static final int COMPANY_INPUT_MIN_LENGTH = 5;
	private static final int STORE_INPUT_MIN_LENGTH = 4;
	private static final int PDV_INPUT_MIN_LENGTH = 3;
	private static final int CNPJ_INPUT_MIN_LENGTH = 14;
	/**
	 * Outcome strings returned by execute, which callers compare against.
	 */
	public static String SUCCESS = "SUCCESS";
	public static String ERROR = "ERROR";
	public static String USER_CANCEL = "USER_CANCEL";
	public static String UNNECESSARY = "UNNECESSARY";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		ControladorConfCTFClient confCTFClient = requireNonNull(ControladorConfCTFClient.getInstance());
		ContextoCTFClient context = Contexto.getContexto();		
		
		// Read before the flag is cleared below, because the CNPJ prompt later in this method
		// depends on it.
		boolean isManualOverride = context.isManualConfigOverride();
		if(isManualOverride) {
			logger.info("Configuração manual inicializada.");
		} else if (isConfigured(confCTFClient)) {
			logger.info("Configuração automática não é necessária. Ignorando.");
			return MicConfigureTerminal.UNNECESSARY;
		} else if(confCTFClient.isMultiEc()) {
			logger.info("Pulando validacao do terminal para instalacoes multi-ec");
			return MicConfigureTerminal.UNNECESSARY;
		}
		
		// Clears the override before any prompt, so the next run goes back to the automatic checks
		// even if the operator cancels now.
		context.setManualConfigOverride(false);
		
		ControladorPerifericos peripherals = process.getPerifericos();
		// Prompts are chained: each one runs only if the one before it returned a value, so a
		// single VOLTA skips the rest.
		String company = getCompanyInput(peripherals);
		String store = null, pdv = null;
		if(nonNull(company)) {
			store = getStoreInput(peripherals);
		}
		if (nonNull(store)) {
			pdv = getPDVInput(peripherals);
		}
		// In automatic mode the stored CNPJ is kept unchanged; only a manual override asks for it,
		// and it asks only after a PDV was entered.
		String cnpj = confCTFClient.getConfig().getCnpj();
		if(isManualOverride) {
			cnpj = nonNull(pdv) ? getCompanyCNPJInput(peripherals) : null;
		}
		
		// Only company, store and PDV count here, so with a manual override a cancelled CNPJ
		// prompt still saves the other three values with a null CNPJ.
		boolean shouldExit = null == company || null == store || null == pdv;
		if(!shouldExit) {
			IdentApiTefC id = context.getIdentApiTefC();
			
			// Each value goes to both the config and the context's IdentApiTefC, so the identity
			// the current session sends changes at once, without reloading the config.
			confCTFClient.getConfig().setEstabelecimento(company);
			id.setNumeroEstabelecimento(company);
			
			confCTFClient.getConfig().setLoja(store);
			id.setNumeroLoja(store);
			
			confCTFClient.getConfig().setTerminal(pdv);
			id.setNumeroPdv(pdv);
			
			confCTFClient.getConfig().setCnpj(cnpj);
			
			// Saved once, after all four fields are set.
			confCTFClient.save(confCTFClient.getConfig());
			
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("TERMINAL CONFIGURADO"));
			peripherals.confirmaDado(layoutDisplay);
			logger.info(String.format("Terminal Configurado (Est: %s Loja: %s PDV: %s CNPJ: %s)", company, store, pdv, cnpj));
		} else {
			logger.info("Cancelamento do Usuário");
			return MicConfigureTerminal.USER_CANCEL;	
		}		
		return MicConfigureTerminal.SUCCESS;
	}

	/**
	 * All three stored codes must be valid; if any one is not, execute prompts unless the install
	 * is multi-EC.
	 */
	private boolean isConfigured(ControladorConfCTFClient confCTFClient) {
		return confCTFClient.isEstabelecimentoValido() && confCTFClient.isLojaValida() && confCTFClient.isTerminalValido();
	}

	/**
	 * The prompt is pre-filled with the stored establishment code. The result starts as "", so the
	 * prompt is shown at least once.
	 */
	private String getCompanyInput(ControladorPerifericos peripherals) throws ExcecaoNaoLocal {
		ConfCTFClient confCTFClient = requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		String result = "";
		while(result.length() < MicConfigureTerminal.COMPANY_INPUT_MIN_LENGTH) {
			LayoutDisplay layoutDisplay = new LayoutDisplay("CONFIGURACAO -> TERMINAL");
			layoutDisplay.addLinha(new Linha("EMPRESA:"));
			EventoTeclado keyboardEvent = (EventoTeclado) peripherals.capturaDado(layoutDisplay, ConstantesApiAc.CAP_CODIGO_EMPRESA, confCTFClient.getEstabelecimento());			

			if(keyboardEvent.getTeclaFinalizadora().equals("VOLTA")) {
				result = null;
				break;
			}
			// Trimmed before the length test, so padding does not count: "  12  " becomes "12"
			// (length 2) and the prompt repeats.
			result = keyboardEvent.getStringLida().trim();
		}
		return result;
	}
	
	/**
	 * Works like the company prompt, but pre-fills the stored store code and needs at least 4
	 * characters.
	 */
	private String getStoreInput(ControladorPerifericos peripherals) throws ExcecaoNaoLocal {
		ConfCTFClient confCTFClient = requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		String result = "";
		while(result.length() < MicConfigureTerminal.STORE_INPUT_MIN_LENGTH) {
			LayoutDisplay layoutDisplay = new LayoutDisplay("CONFIGURACAO -> TERMINAL");
			layoutDisplay.addLinha(new Linha("LOJA:"));
			EventoTeclado keyboardEvent = (EventoTeclado) peripherals.capturaDado(layoutDisplay, ConstantesApiAc.CAP_CODIGO_LOJA, confCTFClient.getLoja());			

			if(keyboardEvent.getTeclaFinalizadora().equals("VOLTA")) {
				result = null;
				break;
			}
			result = keyboardEvent.getStringLida().trim();
		}
		return result;
	}
	
	/**
	 * Works like the company prompt, but pre-fills the stored terminal code and needs at least 3
	 * characters.
	 */
	private String getPDVInput(ControladorPerifericos peripherals) throws ExcecaoNaoLocal {
		ConfCTFClient confCTFClient = requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		String result = "";
		while(result.length() < MicConfigureTerminal.PDV_INPUT_MIN_LENGTH) {
			LayoutDisplay layoutDisplay = new LayoutDisplay("CONFIGURACAO -> TERMINAL");
			layoutDisplay.addLinha(new Linha("PDV:"));
			EventoTeclado keyboardEvent = (EventoTeclado) peripherals.capturaDado(layoutDisplay, ConstantesApiAc.CAP_CODIGO_PDV, confCTFClient.getTerminal());			
			
			if(keyboardEvent.getTeclaFinalizadora().equals("VOLTA")) {
				result = null;
				break;
			}
			result = keyboardEvent.getStringLida().trim();
		}
		return result;
	}
	
	/**
	 * Needs at least 14 characters that also pass CnpjUtil.validaCnpj. A null stored CNPJ is
	 * pre-filled as an empty string.
	 */
	private String getCompanyCNPJInput(ControladorPerifericos peripherals) throws ExcecaoNaoLocal {
		ConfCTFClient confCTFClient = requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
		String result = "";
		while(result.length() < MicConfigureTerminal.CNPJ_INPUT_MIN_LENGTH) {
			LayoutDisplay layoutDisplay = new LayoutDisplay("CONFIGURACAO -> TERMINAL");
			layoutDisplay.addLinha(new Linha("CNPJ:"));
			EventoTeclado keyboardEvent = (EventoTeclado) peripherals.capturaDado(layoutDisplay, ConstantesApiAc.CAP_CNPJ, confCTFClient.getCnpj() != null ? confCTFClient.getCnpj() : "");			

			if(keyboardEvent.getTeclaFinalizadora().equals("VOLTA")) {
				result = null;
				break;
			}

			result = keyboardEvent.getStringLida().trim(); 

			// A valid value goes back to the loop test, which ends the loop once the value has at
			// least 14 characters.
			if(CnpjUtil.validaCnpj(result)) {
				continue;
			}
			
			// After an invalid CNPJ is shown, the result is reset to "", so the loop prompts again
			// even when the rejected text was 14 characters or longer.
			layoutDisplay = new LayoutDisplay("CNPJ INVALIDO");
			peripherals.confirmaDado(layoutDisplay);
			result = "";
		}
		return result;
	}
	
}
