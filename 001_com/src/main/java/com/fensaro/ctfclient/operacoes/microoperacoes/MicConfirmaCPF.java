/*
 * Shows the CPF from the current context on the pinpad as a dotted number followed by a
 * confirmation prompt, then has the customer accept or reject it. execute formats the number and
 * hands it to confirmaPinpad. That method sets the pinpad display text, runs a ProcessLeituraPin
 * as a subprocess and reduces its outcome to a Boolean. execute then maps that Boolean to one of
 * its three result strings.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;
import com.fensaro.ctfclient.tools.util.logger.ILogger;
import com.fensaro.ctfclient.tools.util.logger.Log4JLogger;

public class MicConfirmaCPF
{
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String CAPTURA_NAO_CONFIRMADA = "CAPTURA_NAO_CONFIRMADA";
	private static final String MSG_CONFIRMA_PINPAD = "CONFIRMA?";
	private ILogger logger;

	public MicConfirmaCPF()
	{
		this.logger = new Log4JLogger(CTFClientLogger.getCTFClient());
	}

	public String execute(Process dados)
	        throws ExcecaoApiAc
	{
		PinEMV pinEMV = dados.getPerifericos().getPin();

		String cpf = Contexto.getContexto().getEntradaApiTefC().getCpf();

		// Needs a CPF of at least 9 characters, otherwise substring throws; "12345678901" becomes
		// "123.456.789-01".
		String display = cpf.substring(0, 3) + "." + cpf.substring(3, 6) + "." + cpf.substring(6, 9) + "-" + cpf.substring(9);

		Boolean status = confirmaPinpad(dados, pinEMV, display);

		// null from confirmaPinpad marks a failure, which is kept apart from a plain refusal.
		if (status == null)
		{
			return ERROR;
		}
		else if (status)
		{
			return SUCCESS;
		}
		else
		{
			return CAPTURA_NAO_CONFIRMADA;
		}
	}

	private Boolean confirmaPinpad(Process dados, PinEMV pin, String dado)
	        throws ExcecaoPerifericos
	{
		Criptografia criptografia = null;

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		ControladorPerifericos perifericos = dados.getPerifericos();
		try
		{
			// If this lookup throws, the trace is printed and criptografia stays null, and it is
			// still passed to ProcessLeituraPin below.
			criptografia = ControladorModeloPinPad.getInstance().getCriptografia(pin);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		String mensagemPin = StringUtil.completaString(dado, 16, ' ', 4) + MSG_CONFIRMA_PINPAD;

		ProcessManager processManager = ProcessManager.getInstance();

		ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getProcessConstructorArguments(), criptografia, null, false, false);
		processLeituraPin.setActiveDialogUserCancel(false);
		processLeituraPin.setTituloAguardaPin(inter.getMessage(MessageEnum.EXICONTEL_MSG_CONFIRMACAO));

		// The display text is set on the device before the subprocess starts, so the read shows
		// the CPF and the prompt.
		perifericos.getPin().setMsgDisplay(mensagemPin);

		processLeituraPin.setTipoLeituraPin(3);

		try
		{
			// The state and key checks below read processLeituraPin only after subProcess returns.
			processManager.subProcess(dados.getIdProcess(), processLeituraPin);
			// Runs before the outcome checks, so the pinpad is disabled whether the read was
			// cancelled, failed or confirmed.
			if (dados.getPerifericos().getPin() instanceof BibliotecaPinpad)
			{
				BibliotecaPinpad pinpad = (BibliotecaPinpad) dados.getPerifericos().getPin();

				pinpad.desabilita(true);
			}

			// Checks run in order: a cancel gives false, then an error state gives null, then any
			// function key gives false, and only what is left gives true.
			if ((processLeituraPin.getState() == Process.STATE_USER_CANCEL) || (processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL))
			{
				this.logger.info("confirmacao cancelada pelo usuario.");
				return Boolean.valueOf(false);
			}

			if (processLeituraPin.getState() == Process.STATE_ERROR)
			{
				this.logger.error("erro na confirmacao do dado capturado.");
				return null;
			}

			if (processLeituraPin.getTeclaFuncaoPressionada() != 0)
			{
				this.logger.info("usuario nao confirmou o dado capturado.");
				return Boolean.valueOf(false);
			}
		}
		catch (Exception e)
		{
			// Any exception from the subprocess or from disabling the pinpad is logged and
			// reported as null, so execute returns ERROR instead of throwing.
			this.logger.error("erro na confirmacao do dado capturado.", e);
			return null;
		}

		return Boolean.valueOf(true);
	}
}
