/*
 * Shows a prize's description and the number of prizes to redeem on the PIN pad, then runs a
 * PIN-reading sub-process that serves as the confirmation step. The sub-process's final state is
 * mapped to one of the string results declared below. execute takes the PinEMV from the input's
 * peripherals and passes it to confirmaTelefone, which gets the pad's cryptography object, builds
 * the display text and runs ProcessLeituraPin under the caller's process id. Both cancellation
 * outcomes also set the input's prize count to zero.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.entrada.IConfirmacaoResgatePremio;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.apitef.model.Premio;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicConfirmacaoResgatePremio {

	public static final String SUCCESS = "SUCCESS";

	public static final String ERROR = "ERROR";

	public static final String USER_CANCEL = "USER_CANCEL";

	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	
	public static final String MSG_CONFIRMA_PINPAD = "CONFIRMA?";
	
	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	
	public MicConfirmacaoResgatePremio() {

		
	}
	
	public String execute(IConfirmacaoResgatePremio dados) throws ExcecaoPerifericos {

		ControladorPerifericos periferico = dados.getPerifericos();
		PinEMV pin = periferico.getPin();
		return confirmaTelefone(dados, pin);

	}
	private String confirmaTelefone(IConfirmacaoResgatePremio dados, PinEMV pin) throws ExcecaoPerifericos {
		
		// Stays null if the lookup throws; the exception is only printed and the PIN read still
		// goes ahead with a null value.
		Criptografia criptografia = null;
		
		try {
		
			criptografia = ControladorModeloPinPad.getInstance().getCriptografia(pin);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Premio premio = dados.getPremio();
		
		String mensagemPin; 
		
		// The first half of the display text is always 16 characters: longer descriptions are cut
		// to their first 16, and shorter ones are padded with spaces up to 16.
		if (premio.getDescricao().length() > 16) {
			
			mensagemPin = premio.getDescricao().substring(0, 16);
		}
		else {
			
			mensagemPin = StringUtil.completaString(premio.getDescricao(), 16, ' ', 4);
		}
		
    	// "RESGATAR?   " is 12 characters and the count is padded to 4, so this half is also 16
    	// characters and the full message is 32.
    	mensagemPin+= "RESGATAR?   "+ StringUtil.completaString(String.valueOf(dados.getNumeroPremios()), 4, ' ', 3); 
		ProcessManager processManager = ProcessManager.getInstance();
		ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(null, criptografia, null, false, false);
		processLeituraPin.setActiveDialogUserCancel(false);
		processLeituraPin.setTituloAguardaPin(inter.getMessage(MessageEnum.CONRESPRE_TITLE_TELA));
		// The text is set on the peripheral's PinEMV rather than on the process, so it must be set
		// before subProcess runs.
		dados.getPerifericos().getPin().setMsgDisplay(mensagemPin);
		processLeituraPin.setTipoLeituraPin(3);
		try {
			processManager.subProcess(dados.getIdProcess(), processLeituraPin);
			// estados do processo: 3 = cancelado pelo usuario, 5 = cancelamento interno, 1 = erro
			if(processLeituraPin.getState() == Process.STATE_USER_CANCEL){
				// Zeroing the count leaves the caller with no prizes to redeem when the customer
				// cancels.
				dados.setNumeroPremios(0);
				return USER_CANCEL;
			}
			else if (processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
				dados.setNumeroPremios(0);
				return USER_CANCEL_INTERNAL;
			}else if(processLeituraPin.getState() == Process.STATE_ERROR){
				return ERROR;
			}
			// A function key pressed during a run that otherwise ended normally also counts as a
			// cancel, but the prize count is left as it was.
			if(processLeituraPin.getTeclaFuncaoPressionada() != 0){
				return USER_CANCEL;
			}

			return SUCCESS;
		} catch (Exception e) {
			// Any exception from the sub-process ends as ERROR, and the prize count is not
			// changed.
			return ERROR;
		}	
	}

}
