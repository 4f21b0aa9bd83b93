/*
 * Runs the mobile-phone credit child process. First it rewrites the integration operation code
 * from the plain credit variants to their mobile equivalents. Pinpad secure communication is
 * switched off while the child runs and restored in a finally block, even if the child throws.
 * Afterwards the child is stored in the shared context as the subprocess, and its state is mapped
 * to SUCCESS, ERROR or USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoCelular;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;

public class MicSubProcessCreditoCelular {

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL = "USER_CANCEL";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		ProcessManager processManager = ProcessManager.getInstance();
		ProcessCreditoCelular processCelular = null;
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		if (entradaIntegracao != null) {
			// There are three mappings: cash credit becomes mobile cash, interest-free
			// installments become merchant installments, and installments with interest become
			// administrator installments. Any other code is left as it is.
			if (entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO.getKey()) {
				entradaIntegracao.setOperacao(OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey());
			} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey()) {
				entradaIntegracao.setOperacao(OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey());
			} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_CRED_PARC_COM_JUROS.getKey()) {
				entradaIntegracao.setOperacao(OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey());
			}
			// Both branches take the transaction number from the API input, so that object must be
			// present even when an integration input exists.
			processCelular = new ProcessCreditoCelular(dados.getProcessConstructorArguments(), entradaIntegracao,
					entradaApiTefC.getNumeroTransacao());
		} else {
			processCelular = new ProcessCreditoCelular(dados.getProcessConstructorArguments(),
					entradaApiTefC.getNumeroTransacao(), entradaApiTefC.getValorTransacao());
		}

		// Desativa a comunicação segura com o pinpad durante o subprocesso de
		// celular e restaura o estado anterior ao final.
		boolean comunicacaoSeguraOld = GenericPinpadController.isSecureCommunication();
		ProtocoloBibliotecaCompartilhada.setSecureCommunication(false);
		try {
			processManager.subProcess(dados.getIdProcess(), processCelular);
		} finally {
			// Runs whether the child returns normally or throws, so the earlier
			// secure-communication setting is restored in both cases.
			ProtocoloBibliotecaCompartilhada.setSecureCommunication(comunicacaoSeguraOld);
		}
		
		// Stored after the child ends, whatever its outcome, so later steps can read its results.
		Contexto.getContexto().setSubProcess(processCelular);
		// STATE_PROCESSING counts as success. States not listed in the switch fall through to the
		// SUCCESS return after it.
		switch (processCelular.getState()) {
		case Process.STATE_SUCESS:
			return SUCCESS;
		case Process.STATE_ERROR:
			return ERROR;
		case Process.STATE_PROCESSING:
			return SUCCESS;
		case Process.STATE_USER_CANCEL:
			return USER_CANCEL;
		}
		return SUCCESS;
	}
}
