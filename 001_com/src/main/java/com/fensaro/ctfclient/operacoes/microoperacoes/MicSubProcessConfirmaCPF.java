/*
 * Shows the CPF from the API input on the pinpad, formatted with dots and a dash, and waits for
 * the customer's key through a pin-reading subprocess. The helper returns a three-way Boolean:
 * true for a confirmation, false for a cancel or any key other than OK, and null for a subprocess
 * error or exception. execute maps these to SUCCESS, CAPTURA_NAO_CONFIRMADA and ERROR. It also
 * returns ERROR when getting the pinpad or confirming on it raises a peripheral exception.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSubProcessConfirmaCPF {

	public final static String SUCCESS = "SUCCESS";
	public final static String ERROR = "ERROR";
	public final static String CAPTURA_NAO_CONFIRMADA = "CAPTURA_NAO_CONFIRMADA";

	private static final String MSG_CONFIRMA_PINPAD 	= "CONFIRMA?";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(final Process dados) {

		String cpf = Contexto.getContexto().getEntradaApiTefC().getCpf();

		// Needs a CPF of at least 9 characters with no separators, otherwise this throws before
		// anything is shown. Example: 12345678901 becomes 123.456.789-01.
		final String display = cpf.substring(0, 3) +
									   "." +
									   cpf.substring(3, 6) +
									   "." +
									   cpf.substring(6, 9) +
									   "-" +
									   cpf.substring(9);

		Boolean status;

		try {
			PinEMV pinEMV = dados.getPerifericos().getPinpad();
			status = confirmaPinpad(dados, pinEMV, display);
		} catch (ExcecaoPerifericos e) {
			logger.error("Erro ao confirmar dado no pin: " + e.getMessage());
			return ERROR;
		}

		// A null status stands for an error and must be tested before the comparison with true,
		// which unboxes the value.
		if (status == null) {
			return ERROR;
		} else if (status == true) {
			return SUCCESS;
		} else {
			return CAPTURA_NAO_CONFIRMADA;
		}

	}

	private Boolean confirmaPinpad(final Process dados, final PinEMV pin, final String dado)
										throws ExcecaoPerifericos {
		Criptografia criptografia = null;

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		final ControladorPerifericos perifericos = dados.getPerifericos();

		// A failure here only logs a warning, and the pin read then proceeds with a null
		// Criptografia.
		try {
			criptografia = ControladorModeloPinPad.getInstance().getCriptografia(pin);
		} catch (Exception e) {
			logger.warn("Erro ao tentar definir o tipo de criptografia: " + e.getMessage());
		}

		String titulo = inter.getMessage(MessageEnum.EXICONTEL_MSG_CONFIRMACAO);
		// The formatted CPF is padded by completaString to 16 characters, so the CONFIRMA? prompt
		// always starts at the same position.
		String mensagemPin = StringUtil.completaString(dado, 16, ' ', 4) + MSG_CONFIRMA_PINPAD;

		final ProcessManager processManager = ProcessManager.getInstance();

		final ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getProcessConstructorArguments(),
																		  criptografia,
																		  null,
																		  false,
																		  false);
		processLeituraPin.setActiveDialogUserCancel(false);
		processLeituraPin.setTituloAguardaPin(titulo);

		perifericos.getPinpad().setMsgDisplay(mensagemPin);

		processLeituraPin.setTipoLeituraPin(3);

		try {
			processManager.subProcess(dados.getIdProcess(), processLeituraPin);
			// After the read, a BibliotecaPinpad is disabled with desabilita(true), while other
			// pinpad types are left as they are.
			if (dados.getPerifericos().getPinpad() instanceof BibliotecaPinpad) {
				BibliotecaPinpad pinpad = (BibliotecaPinpad) dados.getPerifericos().getPinpad();
				pinpad.desabilita(true);
			}

			// Both user-cancel states count as "not confirmed", not as errors.
			if (processLeituraPin.getState() == Process.STATE_USER_CANCEL ||
				processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
				logger.info("confirmacao cancelada pelo usuario.");
				return false;
			} else if (processLeituraPin.getState() == Process.STATE_ERROR) {
				logger.error("erro na confirmacao do dado capturado.");
				return null;
			} else {
				// A read that completes still counts as a refusal unless the returned function key
				// matches PP_OK.
				if (processLeituraPin.getTeclaFuncaoPressionada() != EMVResponseCode.PP_OK.getId()) {
					logger.info("usuario nao confirmou o dado capturado.");
					return false;
				}
			}

		} catch (Exception e) {
			logger.error("Erro no subprocesso de leitura do pin: " + e.getMessage());
			return null;
		}

		return true;
	}
}
