/*
 * Captures the PINs for the host's confirmação positiva prompts and places the encrypted result in
 * the input for the next request. derivedExecute returns FILLED when the input already holds an
 * encrypted PIN from an earlier round. Otherwise it builds one DadoSolicitaPin per prompt in the
 * output's list and runs ProcessLeituraPin as a subprocess, using the main password encryption
 * entry. Version 1 reads each prompt in its own subprocess and joins the encrypted PINs with '#',
 * while other versions read every prompt in one subprocess. The customer's PinInfo in Contexto is
 * saved before the reads and restored after them.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.DadosConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * sp captura confirmacao positiva
 */
public class MicSubProcessCapturaConfirmacaoPositiva extends MicAbstractBase {

    /**
     * SUCESS means the capture finished, NOT_REQUIRED means the prompt list was empty, and FILLED
     * means a PIN was already captured. ERRO covers a pinpad or read failure, and the two cancel
     * values mirror the subprocess's cancel states. The literal "RERUN" is also returned when a
     * read fails and asks for the contingency key.
     */
    public static final String SUCESS = "SUCESS";
    public static final String NOT_REQUIRED = "NOT_REQUIRED";
    public static final String FILLED = "FILLED";
    public static final String ERRO = "ERRO";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
	EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
	SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

	if (entradaApiTefC.getConfirmacaoPositiva() != null && entradaApiTefC.getConfirmacaoPositiva().getPinCriptogravado() != null) {
	    // operação ja foi preenchida na rodada anterior
	    return FILLED;
	}

	// The pinpad is acquired before the prompt list is inspected, so even an empty list needs it.
	// A null PinEMV gives ERRO.
	PinEMV pinEMV = tryGetPin();
	if (pinEMV == null) {
	    logger.error("Erro ao habilitar o PINPAD");
	    return ERRO;
	}

	DadosConfirmacaoPositiva dadosConfirmacaoPositiva = saida.getConfirmacaoPositiva();
	List<ConfirmacaoPositiva> listConfirmacaoPositiva = dadosConfirmacaoPositiva.getListConfirmacaoPositiva();

	Iterator<ConfirmacaoPositiva> iterator = listConfirmacaoPositiva.iterator();
	// There is one request slot per prompt, in list order. Each slot holds the prompt's minimum
	// and maximum length and its text, with 0 as the last argument.
	DadoSolicitaPin[] dadoSolicitaPins = new DadoSolicitaPin[listConfirmacaoPositiva.size()];

	int iConfirmacaoPositiva = 0;

	while (iterator.hasNext()) {
	    ConfirmacaoPositiva confirmacaoPositiva = iterator.next();
	    pinEMV.setCapturaSenha(true);
	    dadoSolicitaPins[iConfirmacaoPositiva] = new DadoSolicitaPin(confirmacaoPositiva.getTamanhoMinimo(), confirmacaoPositiva.getTamanhoMaximo(),
		    confirmacaoPositiva.getPrompt(), 0);
	    iConfirmacaoPositiva++;
	}

	// An empty list skips every read and returns NOT_REQUIRED, leaving the input's confirmation
	// unset.
	if (listConfirmacaoPositiva.size() > 0) {
	    TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
	    RegistroCriptografia registroCriptografia = tabelaCriptografia.getCriptografiaSenhaPrincipal();
	    int modoCriptografia = registroCriptografia.getAlgoritmo();
	    // The working key is trimmed and then completed to 32 characters with '0' by
	    // StringUtil.completaString.
	    String workingKey = StringUtil.completaString(registroCriptografia.getWorkingKey().trim(), 32, '0', false);

	    // A master key index of 0x2a is passed on as 0; any other index is used unchanged.
	    int indiceCriptografia =
		    registroCriptografia.getIndiceMasterKey() == 0x2a ? 0 : registroCriptografia.getIndiceMasterKey();
	    Criptografia criptografia = new Criptografia(modoCriptografia, indiceCriptografia, workingKey,
		    registroCriptografia.isIndiceMinonia());

	    ProcessManager processManager = ProcessManager.getInstance();

	    // This tells each read whether a contingency key exists. A read that fails and reports
	    // isUtilizarChaveContingencia makes the method return "RERUN" instead of ERRO.
	    boolean possuiChaveContingencia = CriptografiaUtil.possuiChaveContingencia(registroCriptografia,
		    tabelaCriptografia.getCriptografiaSenhaContingencia());
	    // This is read before any PIN read, so it holds the customer's PinInfo. The reads below
	    // leave their own results in Contexto's PinInfo.
	    PinInfo pinInfoSenha = Contexto.getContexto().getPinInfo();

	    if (dadosConfirmacaoPositiva.getVersao() == 1) {
		String numeroSerieChaveDUKPT = null;
		// Each prompt is read alone, with its own trimmed text as the title. The first cancel or
		// error ends the method, so PINs gathered so far stay in the output object but are never
		// copied to the input.
		for (int i = 0; i < dadoSolicitaPins.length; i++) {
		    DadoSolicitaPin dadoSolicitaPin = dadoSolicitaPins[i];
		    DadoSolicitaPin[] solicitaPin = {dadoSolicitaPin};
		    ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(
			    dados.getProcessConstructorArguments(), criptografia, solicitaPin, false,
			    possuiChaveContingencia);
		    processLeituraPin.setActiveDialogUserCancel(false);
		    processLeituraPin.setTituloAguardaPin(dadoSolicitaPin.getMensagemSolicitacao().trim());
		    processManager.subProcess(dados.getIdProcess(), processLeituraPin);
		    if (processLeituraPin.getState() == Process.STATE_USER_CANCEL) {
			return USER_CANCEL;
		    }
		    if (processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
			return USER_CANCEL_INTERNAL;
		    }
		    if (processLeituraPin.getState() == Process.STATE_ERROR) {
			if (processLeituraPin.isUtilizarChaveContingencia()) {
			    return "RERUN";
			}
			// A read error without contingency sets the shared output's return code to 20 before
			// returning ERRO.
			Contexto.getContexto().getSaidaApiTefC().setRetorno(20);
			return ERRO;
		    }

		    PinInfo pinInfo = Contexto.getContexto().getPinInfo();
		    // Example with two prompts whose encrypted PINs are A and B: the first read stores A,
		    // and the second appends "#" and then B, giving "A#B".
		    if (dadosConfirmacaoPositiva.getPinCriptogravado() == null) {
			dadosConfirmacaoPositiva.setPinCriptogravado(pinInfo.getPinCriptografado());
		    } else {
			String pinCriptografado = dadosConfirmacaoPositiva.getPinCriptogravado();
			if (i < listConfirmacaoPositiva.size()) {
			    pinCriptografado += "#";
			}
			pinCriptografado += pinInfo.getPinCriptografado();
			dadosConfirmacaoPositiva.setPinCriptogravado(pinCriptografado);
		    }
		    // Each read overwrites this value, so only the last read's DUKPT serial number is
		    // kept.
		    numeroSerieChaveDUKPT = pinInfo.getNumeroSerieChaveDUKPT();
		}
		dadosConfirmacaoPositiva.setNumeroSerieChaveDUKPTConfirmacaoPositiva(numeroSerieChaveDUKPT);
		entradaApiTefC.setConfirmacaoPositiva(dadosConfirmacaoPositiva);
	    } else {
		// All prompts go to one subprocess, titled with the first prompt's text. Its single
		// PinInfo supplies both the encrypted PIN and the DUKPT serial number.
		ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getProcessConstructorArguments(),
			criptografia, dadoSolicitaPins, false, possuiChaveContingencia);
		processLeituraPin.setActiveDialogUserCancel(false);
		processLeituraPin.setTituloAguardaPin(listConfirmacaoPositiva.get(0).getPrompt().trim());
		processManager.subProcess(dados.getIdProcess(), processLeituraPin);
		if (processLeituraPin.getState() == Process.STATE_USER_CANCEL) {
		    return USER_CANCEL;
		}
		if (processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
		    return USER_CANCEL_INTERNAL;
		}
		if (processLeituraPin.getState() == Process.STATE_ERROR) {
		    if (processLeituraPin.isUtilizarChaveContingencia()) {
			return "RERUN";
		    }
		    Contexto.getContexto().getSaidaApiTefC().setRetorno(20);
		    return ERRO;
		}

		PinInfo pinInfo = Contexto.getContexto().getPinInfo();
		dadosConfirmacaoPositiva.setPinCriptogravado(pinInfo.getPinCriptografado());
		dadosConfirmacaoPositiva.setNumeroSerieChaveDUKPTConfirmacaoPositiva(pinInfo.getNumeroSerieChaveDUKPT());
		entradaApiTefC.setConfirmacaoPositiva(dadosConfirmacaoPositiva);
	    }
	    // para que os proximos passos nao usem o contexto da confirmacao positiva como se fosse do cliente
	    Contexto.getContexto().setPinInfo(pinInfoSenha);
	    return SUCESS;
	}
	// Reached only for an empty prompt list, after the pinpad has already been acquired.
	return NOT_REQUIRED;
    }
}
