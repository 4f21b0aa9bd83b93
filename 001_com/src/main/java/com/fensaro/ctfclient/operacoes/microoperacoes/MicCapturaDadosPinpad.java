/*
 * Captures a value typed on the pinpad, such as a CPF when no other prompt is configured, and asks
 * the user to confirm it on the pinpad before storing it in the context. derivedExecute obtains
 * the pinpad, and capturaDadoPinpad runs a ProcessLeituraPin subprocess. That method turns the
 * subprocess state into one of the private exceptions, then reads the encrypted value from the
 * context's PinInfo and decrypts it. confirmaDado runs a second ProcessLeituraPin that shows the
 * value followed by the confirmation prompt. derivedExecute then sets SaidaApiTefC retorno to 0 on
 * success or 20 on cancel, refusal or read error, and returns one of the string outcomes.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.EMVDadosPin;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.generic.Ansi98Crypto;
import com.fensaro.ctfclient.tools.devices.generic.Des;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.StringUtils;

public class MicCapturaDadosPinpad  extends MicAbstractBase {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String CAPTURA_NAO_CONFIRMADA = "CAPTURA_NAO_CONFIRMADA";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	public static final String MSG_CONFIRMA_PINPAD = "CONFIRMA?";

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		PinEMV pinEMV;
		try {
			pinEMV = dados.getPerifericos().getPinpad();
		} catch (ExcecaoPerifericos excecaoPerifericos) {
			logger.error("Nao foi possivel carregar o pin: " + excecaoPerifericos.getMessage());
			return ERROR;
		}
		try {
			String capturaDado = capturaDadoPinpad(dados, pinEMV);
			if (confirmaDado(dados, pinEMV, capturaDado)) {
				Contexto.getContexto().getSaidaApiTefC().setRetorno(0);
				// The decrypted value is stored in the context only after confirmation, so a
				// refused or cancelled capture leaves the earlier context value unchanged.
				Contexto.getContexto().setCapturaDadoPinpad(capturaDado);
				return SUCCESS;
			} else {
				Contexto.getContexto().getSaidaApiTefC().setRetorno(20);
				// A refusal is distinct from a cancel: besides retorno 20, it records an
				// integration error so the caller can report that the user did not confirm.
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.USUARIO_NAO_CONFIRMOU, "USUARIO NAO CONFIRMOU#O CPF"));
				dados.setActiveDialogUserCancel(false);
				return CAPTURA_NAO_CONFIRMADA;
			}

		} catch (UserCancelException | UserCancelInternalException e) {
			Contexto.getContexto().getSaidaApiTefC().setRetorno(20);
			dados.setActiveDialogUserCancel(false);
			return USER_CANCEL;
		} catch (ReadErrorException e) {
			Contexto.getContexto().getSaidaApiTefC().setRetorno(20);
			return ERROR;
		}
	}

/**
 * Any failure is signalled through the three private exceptions rather than return codes, so
 * derivedExecute can map each to its outcome in one catch list.
 */
private String capturaDadoPinpad(Process dados, PinEMV pin) throws ReadErrorException, UserCancelException, UserCancelInternalException {
		
		//Modo de criptografia requisitado
		int modoCriptografia = 0;
		
		//Indice requisitado para a master key
		int indiceMkMinonia = 0;

		//Working key utilizada na criptografia do dado capturado
		String wkMinonia = "10BDA8B87A9E8357";
		
		//Criptografia utilizada na leitura
		Criptografia criptografia = new Criptografia(modoCriptografia, indiceMkMinonia,wkMinonia,true);
		
		//Define capturaSenha como true
		pin.setCapturaSenha(true);
		
		//DadoSolicitaPin a ser enviado ao processo de leitura de senha
		DadoSolicitaPin dadoSolicitaPin = returnDadoSolicitacaoPinpad();
		// The read subprocess takes an array of prompts, and this capture always sends exactly
		// one.
		DadoSolicitaPin[] dadoSolicitaPins = { dadoSolicitaPin};
		
		//Inicia o processo para captura de pin
		ProcessManager processManager = ProcessManager.getInstance();
		ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getProcessConstructorArguments(), criptografia,
				dadoSolicitaPins, false, false);
		
		processLeituraPin.setActiveDialogUserCancel(false);
		processLeituraPin.setTituloAguardaPin(dadoSolicitaPin.getMensagemSolicitacao());

		try {
			// Runs the read as a child of the current process and blocks until it finishes. Its
			// final state is checked afterward, and any exception it throws is reported as a read
			// error.
			processManager.subProcess(dados.getIdProcess(), processLeituraPin);
		} catch (Exception e) {
			throw new ReadErrorException();
		}

		if (processLeituraPin.getState() == Process.STATE_USER_CANCEL) {
			throw new UserCancelException();
		}

		if (processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
			throw new UserCancelInternalException();
		}

		if (processLeituraPin.getState() == Process.STATE_ERROR) {
			throw new ReadErrorException();
		}
		
		String capturaDado;
		
		//Verificadao necessaria para tratar restricoes de libs Abecs
		BibliotecaPinpad libPinpad = (BibliotecaPinpad) pin;
		// The flag was set true before the read. Only when the pinpad is Abecs and the flag is
		// false afterward is the context value taken as it stands; otherwise it is decrypted with
		// the same Criptografia passed to the read.
		if (libPinpad.isPinpadAbecs() && !libPinpad.isCapturaSenha()) {
			capturaDado = Contexto.getContexto().getPinInfo().getPinCriptografado();

		} else {
			capturaDado = decriptografaSenhaCTF(Contexto.getContexto().getPinInfo().getPinCriptografado(),criptografia);
		}

		return capturaDado;
	}

	private DadoSolicitaPin returnDadoSolicitacaoPinpad() {
		// The prompt type comes from the integration input. An index that maps to IND_NON_EXIST
		// falls back to the CPF prompt's sizes, message and id.
		int indMensagem = Contexto.getContexto().getEntradaIntegracao().getTipoCapturaDadosPinpad();
		logger.debug("returnDadoSolicitacaoPinpad: " + indMensagem);
		EMVDadosPin emvDadosPin = EMVDadosPin.getEnumByKey(indMensagem);
		logger.debug("returnDadoSolicitacaoPinpad: " + emvDadosPin);
		if (emvDadosPin.equals(EMVDadosPin.IND_NON_EXIST)) {
			return new DadoSolicitaPin(EMVDadosPin.IND_DIGITE_CPF.getTamMim(), EMVDadosPin.IND_DIGITE_CPF.getTamMax(), EMVDadosPin.IND_DIGITE_CPF.getMsgDisplay(), EMVDadosPin.IND_DIGITE_CPF.getId());
		}
		return new DadoSolicitaPin(emvDadosPin.getTamMim(), emvDadosPin.getTamMax(), emvDadosPin.getMsgDisplay(), emvDadosPin.getId());
	}

	
	/**
	 * Responsavel pela descriptografia do dado capturado pelo pinpad.
	 * @param senhaCryptoPP
	 *            dado criptografado pelo pinpad.
	 * @param criptografia
	 *            criptografia com a working key utilizada.
	 * @return String descriptografada
	 */
	private String decriptografaSenhaCTF(String senhaCryptoPP, Criptografia criptografia) {
		// All three inputs are hex strings turned into bytes. The fixed key block is first
		// decrypted with the working key, and the result is the key that decrypts the pinpad data.
		byte[] senhaPPBytes = Ansi98Crypto.chaveStrHex2Bin(senhaCryptoPP);
		byte[] wkMinoniaBytes = Ansi98Crypto.chaveStrHex2Bin(criptografia.getWorkingKey());
		byte[] chaveBytes = Ansi98Crypto.chaveStrHex2Bin("3132333435363738");

		chaveBytes = Des.decrypt(chaveBytes, wkMinoniaBytes);

		String senhaDecriptografada = Ansi98Crypto.chaveBin2StrHex(Des.decrypt(chaveBytes, senhaPPBytes), 8);

		if (StringUtils.isNotBlank(senhaDecriptografada)) {
			// The decrypted hex starts with a two-character hex length followed by the value. For
			// example, "0B12345678901FFF" gives 0x0B = 11, and substring(2, 13) yields
			// "12345678901". The prefix must not exceed the characters after it, or substring
			// throws.
			int tamanho = java.lang.Integer.decode("0x" + senhaDecriptografada.substring(0, 2));
			senhaDecriptografada = senhaDecriptografada.substring(2, 2 + tamanho);
		}

		return senhaDecriptografada;
	}

	/**
	 * Solicita no pinpad a confirmacao do dado capturado.
	 * 
	 * @param dados
	 *            Dados do processo.
	 * @param pin
	 *            Pin.
	 * @param dado
	 *            dado capturado.
	 * @return true se o dado foi confirmado.
	 */
	private boolean confirmaDado(Process dados, PinEMV pin, String dado) {
		
		Criptografia criptografia = null;
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		try {
			// If the pinpad's cryptography cannot be found, the warning is logged and the
			// confirmation read still runs with a null Criptografia.
			criptografia = ControladorModeloPinPad.getInstance().getCriptografia(pin);
		} catch (Exception e) {
			logger.warn("Erro ao tentar definir o tipo de criptografia na confirmacao de dado do pinpad: " + e.getMessage());
		}
		
		// The captured value is brought to 16 characters with spaces before CONFIRMA? is appended,
		// so the prompt follows a fixed-width field.
		String mensagemPin = StringUtil.completaString(dado, 16, ' ', 4) + MSG_CONFIRMA_PINPAD;

		ProcessManager processManager = ProcessManager.getInstance();
		ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getProcessConstructorArguments(), criptografia,
				null, false, false);
		
		processLeituraPin.setActiveDialogUserCancel(false);
		processLeituraPin.setTituloAguardaPin(inter.getMessage(MessageEnum.EXICONTEL_MSG_CONFIRMACAO));
		// This read passes no prompt array and sets a read type, so the subprocess waits for a key
		// press rather than capturing new data.
		processLeituraPin.setTipoLeituraPin(3);

		try {
			
			// The display message must be set on the pinpad before the subprocess starts so it is
			// shown during the read.
			dados.getPerifericos().getPinpad().setMsgDisplay(mensagemPin);
			processManager.subProcess(dados.getIdProcess(), processLeituraPin);
			if(processLeituraPin.getState() == Process.STATE_USER_CANCEL || processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL){
				logger.info("confirmacao cancelada pelo usuario.");
				return false;
			}
			else if(processLeituraPin.getState() == Process.STATE_ERROR){
				logger.error("erro na confirmacao do dado capturado.");
				return false;
			}
			else if(processLeituraPin.getTeclaFuncaoPressionada() == EMVResponseCode.PP_OK.getId().intValue()){
				return true;
			}	
			logger.info("usuario nao confirmou o dado capturado.");
			return false;
			
		} catch (Exception e) {
			logger.error("erro na confirmacao do dado capturado : " + e.getMessage());
			return false;
		}
	}

	/**
	 * These exceptions carry no data; each only tells derivedExecute which subprocess outcome
	 * occurred.
	 */
	private static class UserCancelException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	private static class UserCancelInternalException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	private static class ReadErrorException extends Exception {
		private static final long serialVersionUID = 1L;
	}	
}
