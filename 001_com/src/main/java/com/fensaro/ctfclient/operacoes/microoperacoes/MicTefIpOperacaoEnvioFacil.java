/*
 * Shows a three-item menu (consulta, depósito, saque) and runs the chosen domestic transfer query,
 * account deposit or withdrawal as a sub-process of the current process. Each sub-process receives
 * the current process's constructor arguments and the shared integration input. Afterwards its
 * error is copied back to the caller and its numeric state is turned into one of the result
 * strings below. Unlike the payment-menu flow, the integration input's operation code is left
 * unchanged here. Pressing escape on the menu returns USER_CANCEL before any sub-process is built.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.action.ProcessDepositoConta;
import com.fensaro.ctfclient.operacoes.action.ProcessSaqueTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;

public class MicTefIpOperacaoEnvioFacil {
	// Constantes de Estados
	public static final String SUCCESS = "SUCCESS";
	/**
	 * Result strings returned by execute. They are compared by callers, so their text must stay
	 * stable.
	 */
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	public static final String ERROR_AC = "ERROR_AC";


	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = dados.getPerifericos();
		ProcessManager processManager = ProcessManager.getInstance();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		//Inicio - Exibi Menu
		LayoutMenu layoutMenuEnvioFacil = new LayoutMenu("ENVIO FACIL", true);
		layoutMenuEnvioFacil.addItem(new ItemMenu("CONSULTA", "1"));
		layoutMenuEnvioFacil.addItem(new ItemMenu("DEPOSITO", "2"));
		layoutMenuEnvioFacil.addItem(new ItemMenu("SAQUE", "3"));
		// The returned value is matched against the item codes 1, 2 and 3, and -1 means escape.
		// Any other value leaves state at -1, which later maps to SUCCESS without running
		// anything.
		int opcaoEnvioFacil = perifericos.imprimeMenu(layoutMenuEnvioFacil);
		//Fim - Exibi Menu

		//Inicio - valida teclada esc
		if (opcaoEnvioFacil == -1) {
			return MicTefIpOperacaoEnvioFacil.USER_CANCEL;
		}
		//Em dados constar ultima saida da operacao

		int state = -1;

		//Inicio - Opcao menu
		if (opcaoEnvioFacil == 1) { // caso opcao for 1, realiza operação de consulta de transferencia domestica
						// Each branch follows the same order: build, set the parent, run through
						// the process manager under the caller's id, copy the error, then read the
						// state.
						ProcessConsultaTransferenciaDomestica processConsulta = new ProcessConsultaTransferenciaDomestica(dados.getProcessConstructorArguments(), entradaIntegracao);
						processConsulta.setParent(dados);
						processManager.subProcess(dados.getIdProcess(), processConsulta);
						dados.setErro(processConsulta.getErro());
						state = processConsulta.getState();
		} else if (opcaoEnvioFacil == 2) { // caso opcao for 2, realiza operação de deposito
						ProcessDepositoConta processDeposito = new ProcessDepositoConta(dados.getProcessConstructorArguments(), entradaIntegracao);
						processDeposito.setParent(dados);
						processManager.subProcess(dados.getIdProcess(),processDeposito);
						dados.setErro(processDeposito.getErro());
						state = processDeposito.getState();
		} else if (opcaoEnvioFacil == 3) { // caso opcao for 3, realiza operação de saque
						ProcessSaqueTransferenciaDomestica processSaque = new ProcessSaqueTransferenciaDomestica(dados.getProcessConstructorArguments(), entradaIntegracao);
						processSaque.setParent(dados);
						processManager.subProcess(dados.getIdProcess(), processSaque);
						dados.setErro(processSaque.getErro());
						state = processSaque.getState();
		}
		//Fim - Opcao menu

		//Inicio - Case
		if (state == 1) {
			// State 1 is ERROR, 0 is SUCCESS, 3 is USER_CANCEL_INTERNAL and 6 is ERROR_AC. Any
			// other state, including -1 when no branch ran, yields SUCCESS.
			return ERROR;
		} else if (state == 0) {
			return SUCCESS;
		} else if (state == 3) {
			return USER_CANCEL_INTERNAL;
		} else if (state == 6) {
			return ERROR_AC;
		} else
			return SUCCESS;
		//Fim - Case
	}
}
