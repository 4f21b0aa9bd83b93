/*
 * Asks the customer on the pinpad to confirm a prize redemption, showing the prize description and
 * requested quantity, and waits for a key through a pin-reading subprocess. Both cancel states
 * reset the prize quantity in the API input to zero, while an error leaves it unchanged. Only the
 * OK key gives SUCCESS. Any other key from a completed read falls through to USER_CANCEL without
 * resetting the quantity.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.Premio;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSubProcessConfirmacaoResgatePremio extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	public static final String MSG_CONFIRMA_PINPAD = "CONFIRMA?";

	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		Criptografia criptografia = null;
		try {
			// When tryGetPin yields null, or the lookup throws, the read runs with a null
			// Criptografia.
			final PinEMV pin = tryGetPin();
			if (pin != null) {
				criptografia = ControladorModeloPinPad.getInstance().getCriptografia(pin);
			}

		} catch (Exception e) {
			logger.warn("Erro ao tentar definir o tipo de criptografia: " + e.getMessage());
		}

		Premio premio = entradaApiTefC.getPremio();

		String mensagemPin;

		// The description is cut or padded to exactly 16 characters. For example, a 20-character
		// description keeps its first 16, and a 5-character one is padded with spaces up to 16.
		if (premio.getDescricao().length() > 16) {
			mensagemPin = premio.getDescricao().substring(0, 16);
		} else {
			mensagemPin = StringUtil.completaString(premio.getDescricao(), 16, ' ', 4);
		}

		// RESGATAR? plus three spaces is 12 characters, and the quantity is padded to 4, so a
		// quantity of 2 makes this second part 16 characters long.
		mensagemPin = mensagemPin + "RESGATAR?   " + StringUtil.completaString(String.valueOf(entradaApiTefC.getQuantidadePremios()), 4, ' ', 3);

		final ProcessManager processManager = ProcessManager.getInstance();

		final ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getProcessConstructorArguments(),
				criptografia, null, false, false);
		processLeituraPin.setActiveDialogUserCancel(false);
		processLeituraPin.setTituloAguardaPin(inter.getMessage(MessageEnum.CONRESPRE_TITLE_TELA));

		tryShowMessagePinpad(mensagemPin);

		processLeituraPin.setTipoLeituraPin(3);

		
			// No exception is caught around the subprocess, so anything it throws propagates out
			// of derivedExecute.
			processManager.subProcess(dados.getIdProcess(), processLeituraPin);

			if (processLeituraPin.getState() == Process.STATE_USER_CANCEL) {
				entradaApiTefC.setQuantidadePremios(0);
				return USER_CANCEL;
			} else if (processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
				entradaApiTefC.setQuantidadePremios(0);
				return USER_CANCEL_INTERNAL;
			} else if (processLeituraPin.getState() == Process.STATE_ERROR) {
				return ERROR;
			} else {
				if (processLeituraPin.getTeclaFuncaoPressionada() == EMVResponseCode.PP_OK.getId())
					return SUCCESS;
			}

		
		return USER_CANCEL;
	}
}
