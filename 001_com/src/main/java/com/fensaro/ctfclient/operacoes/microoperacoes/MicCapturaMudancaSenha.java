/*
 * Runs the password-change capture: a chip sub-process (GoOnChip) first reads the current PIN,
 * then two PIN-read sub-processes capture the new PIN and its confirmation. After each sub-process
 * the result is mapped to one of the return strings and any non-SUCCESS value ends the flow at
 * once, so later steps run only when earlier ones succeed. Each step's PinInfo is read from the
 * shared context right after that sub-process, which gives three separate snapshots. The results
 * are then written into the context's EntradaApiTefC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.EMVResponseCode;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.PinpadUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;

/**
 *
 *{@link MicCapturaMudancaSenha} Captura a senha atual e a nova senha (duas vezes) no fluxo de mudança de senha
 */
public class MicCapturaMudancaSenha {
	/**
	 * Return values of execute; the PIN-read mapping can also return the literal "RERUN", which
	 * has no constant here.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String ERROR_FALLBACK = "ERROR_FALLBACK";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	
	private static  MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) {
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
			
		// Returns ERROR before touching the pinpad or crypto table when the chip-data capture flag
		// is off.
		if (!saida.isCapturaDadosChip()) {
			return ERROR;
		}
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		TabelaCriptografia tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
		RegistroCriptografia registroCriptografia = tabelaCriptografia.getCriptografiaSenhaPrincipal();
		int modoCriptografia = registroCriptografia.getAlgoritmo();
		String workingKey = registroCriptografia.getWorkingKey();
		// An index of 0x2a becomes 0, and any other value passes through unchanged.
		int indiceCriptografia = registroCriptografia.getIndiceMasterKey() == 0x2a ? 0
				: registroCriptografia.getIndiceMasterKey();
		Criptografia criptografia = new Criptografia(modoCriptografia, indiceCriptografia, workingKey);
		BigDecimal valorTotal = Contexto.getContexto().getEntradaApiTefC().getValorTransacao();
		// The cashback amount is always zero in this flow; only the transaction value goes to
		// GoOnChip.
		BigDecimal valorSaque = new BigDecimal(0);
		boolean possuiChaveContingencia = CriptografiaUtil.possuiChaveContingencia(
				registroCriptografia,
				tabelaCriptografia.getCriptografiaSenhaContingencia());
		//Forçando a não utilizar a chave de contingência
		possuiChaveContingencia = false;
		
		ProcessGoOnChip processGoOnChip =
				new ProcessGoOnChip(dados.getProcessConstructorArguments(), criptografia, valorTotal, valorSaque, possuiChaveContingencia);
		// Turns off the cancel dialog for this step; both PIN reads below do the same.
		processGoOnChip.setActiveDialogUserCancel(false);
		ProcessManager manager = ProcessManager.getInstance();

		try {
			//Executando o processo de GoOnChip
			manager.subProcess(dados.getIdProcess(), processGoOnChip);
			// Read before the GoOnChip state is checked, so this holds the current-PIN result even
			// when the step later turns out to have failed.
			PinInfo pinInfoSenhaAtual = Contexto.getContexto().getPinInfo();
			
			//Tratando o retorno
			String retorno = trataRetornoGoOnChip(dados, processGoOnChip);
			
			if (!retorno.equals(SUCCESS)) {
				return retorno;
			}
			
			// Runs only after GoOnChip succeeds, and copies its mandatory tags into the context
			// before the new-PIN reads.
			Contexto.getContexto().setTagsMandatorias(saida.getGoOnChipMandatoryTags());
			PinEMV pinEMV = dados.getPerifericos().getPinpad();
			pinEMV.setCapturaSenha(true);
			
			DadoSolicitaPin[] dadoSolicitaPin = new DadoSolicitaPin[1];
			// The confirmation request below uses the same numeric arguments and differs only in
			// the display text.
			dadoSolicitaPin[0] = new DadoSolicitaPin(
					4,
					12,
					PinpadUtil.montaDisplayNovaSenha(),
					0);
			
			ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getProcessConstructorArguments(),
					criptografia, dadoSolicitaPin, true, possuiChaveContingencia);
			processLeituraPin.setActiveDialogUserCancel(false);
			processLeituraPin.setTituloAguardaPin(inter.getMessage(MessageEnum.CAPMUDSEN_NOVA_SENHA));
			//Capturando a nova senha
			manager.subProcess(dados.getIdProcess(), processLeituraPin);
			
			// A PIN error here returns "RERUN" to the caller, and the confirmation read is not
			// attempted.
			String retornoNovaSenha = trataRetornoGetPin(dados, processLeituraPin);
			
			if (!retornoNovaSenha.equals(SUCCESS)) {
				return retornoNovaSenha;
			}
			
			PinInfo pinInfoNovaSenha = Contexto.getContexto().getPinInfo();

			//Para passar para a segunda execução da captura
			pinEMV.setCapturaSenha(true);
			
			DadoSolicitaPin[] dadoSolicitaPinConfirmacao = new DadoSolicitaPin[1];
			dadoSolicitaPinConfirmacao[0] = new DadoSolicitaPin(
					4,
					12,
					PinpadUtil.montaDisplayConfirmacaoNovaSenha(),
					0);
			
			ProcessLeituraPin processLeituraPinConfirmacao = new ProcessLeituraPin(dados.getProcessConstructorArguments(),
					criptografia, dadoSolicitaPinConfirmacao, true, possuiChaveContingencia);
			processLeituraPinConfirmacao.setActiveDialogUserCancel(false);
			processLeituraPinConfirmacao.setTituloAguardaPin(inter.getMessage(MessageEnum.CAPMUDSEN_CONFIRMA_NOVA_SENHA));
			//Confirmando a senha
			manager.subProcess(dados.getIdProcess(), processLeituraPinConfirmacao);
			
			String retornoCofirmacaoNovaSenha = trataRetornoGetPin(dados, processLeituraPinConfirmacao);

			if (!retornoCofirmacaoNovaSenha.equals(SUCCESS)) {
				return retornoCofirmacaoNovaSenha;
			}
			
			PinInfo pinInfoNovaSenhaConfirmacao = Contexto.getContexto().getPinInfo();
			
			// When the current-PIN info is null nothing is copied, yet execute still returns
			// SUCCESS.
			if (pinInfoSenhaAtual != null) {
				EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
				entrada.setSenhaOfflineChip(pinInfoSenhaAtual.isVerificadoOffline());
				entrada.setAssinaturaChip(pinInfoSenhaAtual.isRequerAssinatura());
				entrada.setChipBloqueadoOffline(pinInfoSenhaAtual.isOfflineBloqueado());
				entrada.setDecisaoChip(pinInfoSenhaAtual.getDecisaoTomada());

				// Because && binds tighter than ||, this reads as "not chip/contactless EMV" OR
				// "chip/contactless EMV and captured for online verification". Other card types
				// always copy the PINs, while EMV cards copy them only when captured for online
				// verification.
				if ((Contexto.getContexto().getCartao() != Cartao.CHIP && 
						Contexto.getContexto().getCartao() != Cartao.CONTACTLESS_EMV) || 
						(Contexto.getContexto().getCartao() == Cartao.CHIP ||
						Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_EMV) && 
						pinInfoSenhaAtual.isCapturadoVerificacaoOnline()) {
					entrada.setSenha(pinInfoSenhaAtual.getPinCriptografado());
					
					if (pinInfoSenhaAtual != null && pinInfoSenhaAtual.getNumeroSerieChaveDUKPT() != null) {
						entrada.setNumeroSerieChaveSenha(pinInfoSenhaAtual.getNumeroSerieChaveDUKPT());
					}
					
					if (pinInfoNovaSenha != null) {
						// The stored value is the new PIN's DUKPT key serial, padded by
						// completaString to 16 characters with '0' (mode 3), followed by the
						// encrypted PIN block.
						entrada.setNovaSenha(StringUtil.completaString(pinInfoNovaSenha.getNumeroSerieChaveDUKPT(),
								0x10, '0', 3) + pinInfoNovaSenha.getPinCriptografado());
					}
					
					if (pinInfoNovaSenhaConfirmacao != null) {
						entrada.setNovaSenhaConfirmacao(StringUtil.completaString(pinInfoNovaSenhaConfirmacao.getNumeroSerieChaveDUKPT(),
								0x10, '0', 3) + pinInfoNovaSenhaConfirmacao.getPinCriptografado());
					}
				}
				// Field 55 data is copied whatever the card-type branch decided, as long as it is
				// present.
				if (pinInfoSenhaAtual.getDadosCampo55() != null) {
					entrada.setDadosChip(pinInfoSenhaAtual.getDadosCampo55());
				}
			}
		} catch (final Exception e) {
			// Only the exception message is logged. Fields already set on the entry object before
			// the failure stay set.
			logger.error("Erro generico durante a captura da senha: " + e.getMessage());
			return ERROR;
		}
		return SUCCESS;
	}
	
	/**
	 * Maps the GoOnChip state to a return string: user cancel and internal cancel each set the
	 * remove-card message and return their own code. An error whose code is in the fallback list
	 * returns ERROR_FALLBACK, any other error returns ERROR, and any other state returns SUCCESS.
	 */
	private String trataRetornoGoOnChip(com.fensaro.ctfclient.operacoes.Process dados, ProcessGoOnChip processGoOnChip) {
		ContextoCTFClient contexto = Contexto.getContexto();
		if (processGoOnChip.getState() == Process.STATE_USER_CANCEL) {
			contexto.setRemoveCardMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_PINPAD_CANCEL));
			return USER_CANCEL;
		} else if (processGoOnChip.getState() == Process.STATE_ERROR) {
			int errorCode = Contexto.getContexto().getErrorCode();
			if(errorCode == EMVResponseCode.PP_SAMERR.getId() || 
				errorCode == EMVResponseCode.PP_DUMBCARD.getId() || 
				errorCode == EMVResponseCode.PP_ERRCARD.getId() || 
				errorCode == EMVResponseCode.PP_CARDAPPNAV.getId() || 
				errorCode == EMVResponseCode.PPC_ERRFALBACK.getId()) {

				// Before ERROR_FALLBACK the card state is reset, the output is cleared, and the
				// device error code is stored as the shared-library return, so the caller gets a
				// clean context for the fallback.
				contexto.resetCartao();
				contexto.setSaidaApiTefC(null);
				contexto.getEntradaApiTefC().setRetornoBibliotecaCompartilhada(errorCode);
				return ERROR_FALLBACK;
			}
			return ERROR;
		} else if (processGoOnChip.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
			contexto.setRemoveCardMessage(InternacionalizacaoUtil.getInstance().getMessage(MessageEnum.REMCAR_PINPAD_CANCEL));
			return USER_CANCEL_INTERNAL;
		}
		
		return SUCCESS;
	}
	
	/**
	 * Unlike the GoOnChip mapping, an internal cancel here returns USER_CANCEL and sets no
	 * remove-card message. Only PP_ERRPIN turns an error into "RERUN".
	 */
	private String trataRetornoGetPin(com.fensaro.ctfclient.operacoes.Process dados, ProcessLeituraPin process) {
		if (process.getState() == Process.STATE_USER_CANCEL) {
			Contexto.getContexto().setRemoveCardMessage(InternacionalizacaoUtil.getInstance().getMessage(
					MessageEnum.REMCAR_PINPAD_CANCEL));
			return USER_CANCEL;
		} else if (process.getState() == Process.STATE_ERROR) {
			if(Contexto.getContexto().getErrorCode() == EMVResponseCode.PP_ERRPIN.getId()) {
				return "RERUN";
			}
			return ERROR;
		} else if (process.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
			return USER_CANCEL;
		}
		
		return SUCCESS;
	}
}
