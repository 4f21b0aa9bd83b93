/*
 * Captures the encrypted PIN or PINs that a transaction asks for as positive confirmation, by
 * running the card PIN-reading sub-process. execute takes the prompt list from the TEF API output
 * and builds one PIN request per prompt. It also builds the encryption settings from the main PIN
 * key record. It then reads either all prompts in one pass or one prompt per pass, depending on
 * the confirmation version. On success the result is stored back into the input, so a later call
 * returns FILLED; failures and cancels come back as status strings.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.entrada.IConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.model.ConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.TabelaCriptografia;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A microoperação trata a confirmacao positiva, independente de ser via senha ou nao. Quando existe a confirmacao positiva utilizando senha ou nao o retorno da microoperação pode ser .
 * SUCESS: Caso tenha ocorrido tudo bem
 * NOT_REQUIRED: Caso nao exista confirmacao positiva;
 * FILLED: Caso a confirmacao positiva já tenha sido inserida;
 * ERRO : Caso ocorra algum problema na biblioteca relacionada
 */
public class MicCapturaConfirmacaoPositiva {
	
	/**
	 * Status strings returned by execute; the "RERUN" status it can also return is written as a
	 * literal, not a constant here.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String FILLED = "FILLED";
	public static final String ERRO = "ERRO";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	
	private Logger logger = CTFClientLogger.getCTFClient();

	/**
	 * @return SUCESS, NOT_REQUIRED, FILLED, ERRO, USER_CANCEL, USER_CANCEL_INTERNAL, RERUN
	 */
	public String execute(IConfirmacaoPositiva dados) {
		// A stored encrypted PIN means an earlier call already succeeded, so the reader is not
		// started again.
		if (dados.getDadosConfirmacaoPositiva() != null && dados.getDadosConfirmacaoPositiva().getPinCriptogravado() != null )
			return FILLED;
				
		SaidaApiTefC saida = dados.getSaidaApiTef();
		DadosConfirmacaoPositiva dadosConfirmacaoPositiva = saida.getConfirmacaoPositiva();
		
		List listConfirmacaoPositiva = dadosConfirmacaoPositiva.getListConfirmacaoPositiva();
		Iterator iterator = listConfirmacaoPositiva.iterator();
		// The array is sized to the list and filled in list order, so index i matches the i-th
		// prompt.
		DadoSolicitaPin[] dadoSolicitaPins = new DadoSolicitaPin[listConfirmacaoPositiva.size()];
		
		int iConfirmacaoPositiva = 0;
		while(iterator.hasNext()){
			ConfirmacaoPositiva confirmacaoPositiva = (ConfirmacaoPositiva) iterator.next();
			dadoSolicitaPins[iConfirmacaoPositiva] = new DadoSolicitaPin(confirmacaoPositiva.getTamanhoMinimo(), confirmacaoPositiva.getTamanhoMaximo(), confirmacaoPositiva.getPrompt());
			iConfirmacaoPositiva++;
		}	
		
		// With an empty list no read happens and NOT_REQUIRED is returned; the crypto record is
		// never consulted.
		if(listConfirmacaoPositiva.size() > 0){

			Criptografia criptografia = null;
			TabelaCriptografia tabelaCriptografia = dados.getTabelaCriptografia();
			RegistroCriptografia registroCriptografia = tabelaCriptografia.getCriptografiaSenhaPrincipal();
			
			int modoCriptografia = registroCriptografia.getAlgoritmo();
			// The working key is trimmed and then completed to 32 characters with '0' by
			// StringUtil.completaString before it goes into the Criptografia.
			String workingKey = StringUtil.completaString(registroCriptografia.getWorkingKey().trim(), 32, '0', false);
			// A master key index of 42 is passed as 0; any other index is passed unchanged.
			int indiceCriptografia = registroCriptografia.getIndiceMasterKey() == 42 ? 0 : registroCriptografia.getIndiceMasterKey();
			criptografia = new Criptografia(modoCriptografia, indiceCriptografia, workingKey, registroCriptografia.isIndiceMinonia());
	
			ProcessManager processManager = ProcessManager.getInstance();		
			
			// The contingency flag is given to the reader, and it is what lets an error state
			// below become "RERUN".
			boolean possuiChaveContingencia = CriptografiaUtil.possuiChaveContingencia(registroCriptografia, tabelaCriptografia.getCriptografiaSenhaContingencia());
			
			// Any version other than 1 reads every prompt in a single pass; version 1 takes the
			// per-prompt loop below.
			if(dadosConfirmacaoPositiva.getVersao() != 1){
				// todas as solicitacoes de senha em uma unica leitura
				ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getCartao(), criptografia, dadoSolicitaPins, false, possuiChaveContingencia);
				processLeituraPin.setActiveDialogUserCancel(false);
				// The waiting title comes from the first prompt only, even when several PINs are
				// requested.
				processLeituraPin.setTituloAguardaPin(((ConfirmacaoPositiva) listConfirmacaoPositiva.get(0)).getPrompt().trim());
				
				try {
					processManager.subProcess(dados.getIdProcess(), processLeituraPin);
					
					// Cancel states are checked before error, and each returns at once without
					// touching dados.
					if(processLeituraPin.getState() == Process.STATE_USER_CANCEL) {
						return USER_CANCEL;
					}else if (processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL){
						return USER_CANCEL_INTERNAL;
					}else if(processLeituraPin.getState() == Process.STATE_ERROR) {
						// When the reader flags the contingency key, "RERUN" is returned and no
						// error details are copied into dados.
						if(processLeituraPin.isUtilizarChaveContingencia()){
							return "RERUN";
						}else{
							dados.setErroIntegracao(processLeituraPin.getErroIntegracao());
							dados.setErrorCode(processLeituraPin.getErrorCode());
							// Otherwise the reader's integration error and error code go into
							// dados, and the API return is set to 20 before ERRO.
							dados.getSaidaApiTef().setRetorno(20);

							return ERRO;
						}
					}
					
					PinInfo pinInfo = processLeituraPin.getPinInfo();
					dadosConfirmacaoPositiva.setPinCriptogravado(pinInfo.getPinCriptografado());
					dadosConfirmacaoPositiva.setNumeroSerieChaveDUKPTConfirmacaoPositiva(processLeituraPin.getPinInfo().getNumeroSerieChaveDUKPT());
					// Storing the data into dados is what makes the next call return FILLED.
					dados.setDadosConfirmacaoPositiva(dadosConfirmacaoPositiva);
				} catch (Exception e) {
					logger.log(Level.ERROR, e.getMessage(), e);
					return ERRO;
				}
			}
			else{
				// Only the serial from the last successful read survives the loop.
				String numeroSerieChaveDUKPT = null;
												
				for(int i = 0; i < dadoSolicitaPins.length; i++){
					DadoSolicitaPin dadoSolicitaPin = dadoSolicitaPins[i];								
					// A one-element array makes each pass ask for exactly one PIN.
					DadoSolicitaPin[] solicitaPin = { dadoSolicitaPin };			
					
					ProcessLeituraPin processLeituraPin = new ProcessLeituraPin(dados.getCartao(), criptografia, solicitaPin, false, possuiChaveContingencia);
					processLeituraPin.setActiveDialogUserCancel(false);
					processLeituraPin.setTituloAguardaPin(dadoSolicitaPin.getMensagemSolicitacao().trim());
					
					try {
						processManager.subProcess(dados.getIdProcess(), processLeituraPin);
						
						if(processLeituraPin.getState() == Process.STATE_USER_CANCEL) {
							return USER_CANCEL;
						}else if (processLeituraPin.getState() == Process.STATE_USER_CANCEL_INTERNAL){
							return USER_CANCEL_INTERNAL;
						}else if(processLeituraPin.getState() == Process.STATE_ERROR) {
							if(processLeituraPin.isUtilizarChaveContingencia()){
								return "RERUN";
							}else{
								dados.setErroIntegracao(processLeituraPin.getErroIntegracao());
								dados.setErrorCode(processLeituraPin.getErrorCode());
								dados.getSaidaApiTef().setRetorno(20);

								return ERRO;
							}
						}
						
						// PINs are joined in prompt order: with three prompts whose reads give A,
						// B and C, the stored value grows from "A" to "A#B" and then "A#B#C".
						if(dadosConfirmacaoPositiva.getPinCriptogravado() == null){
							dadosConfirmacaoPositiva.setPinCriptogravado(processLeituraPin.getPinInfo().getPinCriptografado());					
						}else{
							String pinCriptografado = dadosConfirmacaoPositiva.getPinCriptogravado();
							// Inside the loop i is always below the list size, so every PIN after
							// the first is preceded by "#".
							if(i < listConfirmacaoPositiva.size()){
								pinCriptografado += "#";
							}
							
							pinCriptografado += processLeituraPin.getPinInfo().getPinCriptografado();
							
							dadosConfirmacaoPositiva.setPinCriptogravado(pinCriptografado);
						}
						
						numeroSerieChaveDUKPT = processLeituraPin.getPinInfo().getNumeroSerieChaveDUKPT();
					} catch (Exception e) {
						logger.log(Level.ERROR, e.getMessage(), e);
						return ERRO;
					}
				}
				
				// dados receives the data only after every prompt was read; an earlier return
				// leaves dados without it.
				dadosConfirmacaoPositiva.setNumeroSerieChaveDUKPTConfirmacaoPositiva(numeroSerieChaveDUKPT);
				dados.setDadosConfirmacaoPositiva(dadosConfirmacaoPositiva);
			}
		}else{
			return NOT_REQUIRED;
		}
		
		// Reached only after one of the two read paths completed without an early return.
		return SUCESS;
	}
}
