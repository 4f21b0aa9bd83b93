/*
 * Decides whether the customer must confirm the DDD and phone number from the TEF input and, when
 * needed, shows them on the pinpad for a key-press confirmation. derivedExecute runs the skip
 * checks first and returns UNNECESSARY for any of them: configuration off, confirmation already
 * recorded in the shared Contexto, or integration input controlling both fields. Only with both
 * values present does it fetch the pinpad and pass control to confirmaTelefone. confirmaTelefone
 * runs a ProcessLeituraPin sub-process in confirmation mode and maps its final state and key to a
 * result code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicExibeConfirmacaoTelefone extends MicAbstractBase {

	/**
	 * Result codes: every value derivedExecute returns is one of these seven constants.
	 */
	public static final String SUCESS = "SUCESS";

	public static final String ERROR = "ERROR";

	public static final String UNNECESSARY = "UNNECESSARY";

	public static final String USER_CANCEL = "USER_CANCEL";

	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";

	public static final String USER_CANCEL_AC = "USER_CANCEL_AC";

	public static final String CONFIRM_AGAIN = "CONFIRM_AGAIN";

	public static final String MSG_CONFIRMA_PINPAD = "CONFIRMA?";

	/**
	 * Shared internationalization instance, used here only for the read's title.
	 */
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	public MicExibeConfirmacaoTelefone() {
	}

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		boolean telefoneConfirmado = Contexto.getContexto().isTelefoneConfirmado();

		if (!ControladorConfCTFClient.getInstance().getConfig().isConfirmaDddTelefone()) {
			return UNNECESSARY;
		}

		if (telefoneConfirmado) {
			return UNNECESSARY;
		}

		// Skips only when both isDddCtrl and isTelefoneCtrl are true; a null integration input
		// never skips here.
		if (!(Contexto.getContexto().getEntradaIntegracao() == null)
				&& Contexto.getContexto().getEntradaIntegracao().isDddCtrl()
				&& Contexto.getContexto().getEntradaIntegracao().isTelefoneCtrl()) {
			return UNNECESSARY;
		}

		// ERROR when either is absent. Only when both are present does the flow go on to the
		// pinpad.
		if (entradaApiTefC.getDdd() == null || entradaApiTefC.getTelefone() == null) {
			return ERROR;
		}

		ControladorPerifericos periferico = dados.getPerifericos();

		// Only ExcecaoPerifericos is caught and turned into ERROR; other runtime exceptions from
		// confirmaTelefone reach the caller.
		try {
			PinEMV pin = periferico.getPinpad();
			return confirmaTelefone(dados, entradaApiTefC, pin);
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.error("Erro ao confirmar telefone no pinpad: " + excecaoPerifericos.getMessage());
		}
		return ERROR;
	}

	private String confirmaTelefone(Process dados, EntradaApiTefC entradaApiTefC, PinEMV pin)
			throws ExcecaoPerifericos {

		// Stays null if the model lookup fails; the failure is only logged and the read proceeds
		// with a null Criptografia.
		Criptografia criptografia = null;
		try {
			criptografia = ControladorModeloPinPad.getInstance().getCriptografia(pin);
		} catch (Exception e) {
			logger.warn("Erro ao tentar ler o tipo de criptografia: " + e.getMessage());
		}

		// telefone must have at least four characters, since the last four are split off with a
		// hyphen: ddd "11" and telefone "987654321" give "(11)98765-4321". completaString then
		// applies width 16 with space fill, and "CONFIRMA?" is appended.
		String mensagemPin = StringUtil.completaString(
				"(" + entradaApiTefC.getDdd() + ")"
						+ entradaApiTefC.getTelefone().substring(0, entradaApiTefC.getTelefone().length() - 4) + "-"
						+ entradaApiTefC.getTelefone().substring(entradaApiTefC.getTelefone().length() - 4,
								entradaApiTefC.getTelefone().length()),
				16, ' ', 4) + MSG_CONFIRMA_PINPAD;

		ProcessManager processManager = ProcessManager.getInstance();

		ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getProcessConstructorArguments(), criptografia,
				null, false, false);

		processLeituraPin.setActiveDialogUserCancel(false);

		processLeituraPin.setTituloAguardaPin(inter.getMessage(MessageEnum.EXICONTEL_MSG_CONFIRMACAO));
		dados.getPerifericos().getPinpad().setMsgDisplay(mensagemPin);
		// leitura do tipo confirmacao no pinpad
		processLeituraPin.setTipoLeituraPin(3);

		try {

			// The read runs as a child of this process id; its state and pressed key are inspected
			// only after subProcess returns.
			processManager.subProcess(dados.getIdProcess(), processLeituraPin);

			// 3: cancelado pelo usuario, 5: cancelado internamente
			if (processLeituraPin.getState() == Process.STATE_USER_CANCEL
					|| processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {

				// If the integration input controls both DDD and telefone, the values are kept and
				// USER_CANCEL_AC is returned. Otherwise they are cleared from the TEF input and
				// the integration error in Contexto is reset before returning the matching cancel
				// code.
				if (!(Contexto.getContexto().getEntradaIntegracao() == null)
						&& Contexto.getContexto().getEntradaIntegracao().isDddCtrl()
						&& Contexto.getContexto().getEntradaIntegracao().isTelefoneCtrl()) {
					return USER_CANCEL_AC;
				}
				entradaApiTefC.setDdd(null);
				entradaApiTefC.setTelefone(null);
				if (processLeituraPin.getState() == Process.STATE_USER_CANCEL) {
					Contexto.getContexto().setErroIntegracao(null);
					return USER_CANCEL;
				} else {
					Contexto.getContexto().setErroIntegracao(null);
					return USER_CANCEL_INTERNAL;
				}
			} else if (processLeituraPin.getState() == Process.STATE_ERROR) {
				return ERROR;
			} else {
				// A PP_OK key confirms the number; any other finishing key yields CONFIRM_AGAIN
				// rather than a cancel.
				if (processLeituraPin.getTeclaFuncaoPressionada() == EMVResponseCode.PP_OK.getId()) {
					return SUCESS;
				} else {
					return CONFIRM_AGAIN;
				}
			}
		} catch (Exception e) {
			// Any exception from the sub-process or the state checks becomes ERROR here instead of
			// reaching derivedExecute.
			return ERROR;
		}

	}

}
