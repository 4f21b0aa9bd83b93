/*
 * Shows a payment-method menu and runs the chosen payment as a sub-process of the current process.
 * The QR code entry is offered only when the start-of-day data for the configured terminal enables
 * it, while the PIX entry is always offered. Before the sub-process runs, the operation code on
 * the shared integration input is switched to the matching operation, and the saved code is put
 * back once the sub-process returns. The sub-process error is copied to the caller, and its
 * numeric state is mapped to a result string.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessPixPayment;
import com.fensaro.ctfclient.operacoes.action.ProcessQrCodeGenerico;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.util.ArrayList;
import java.util.List;

public class MicTefIPOperacaoQrCode {

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws Exception {
		ControladorPerifericos perifericos = dados.getPerifericos();
		String OP_QR_CODE_PAYMENT = "PAGAMENTO QR CODE";
		String OP_MENU_PIX_PAYMENT = "PAGAMENTO PIX";
		// Options for QR Code
		ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
		IdentTerminal ident = new IdentTerminal(confCTFClient.getEstabelecimento(), confCTFClient.getLoja(),
				confCTFClient.getTerminal());
		// Start-of-day data is looked up by the establishment, store and terminal from the client
		// configuration.
		DadosInicioDia inicioDia = ControladorInicioDia.getInstance().getDadosInicioDia(ident);
		boolean enableQrCode = false;
		// With no start-of-day data for this terminal, the QR code entry stays hidden and only PIX
		// is offered.
		if (inicioDia != null) {
			enableQrCode = inicioDia.isQrCode();
		}
		List<String> options = new ArrayList<>();

		if (enableQrCode) {
			options.add(OP_QR_CODE_PAYMENT);
		}
		options.add(OP_MENU_PIX_PAYMENT);
		// The returned value is an index into options, so its meaning depends on which entries
		// were added. With QR enabled, 0 is QR code and 1 is PIX. With QR disabled, 0 is PIX.
		int opcao = perifericos.showSingleChoiceMenu(dados, "MEIO DE PAGAMENTO", options);
		if (opcao == -1) {
			return "USER_CANCEL";
		}

		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		ProcessManager processManager = ProcessManager.getInstance();
		int state = -1;

		String itemMenu = options.get(opcao);
		if (itemMenu.equals(OP_QR_CODE_PAYMENT)) {
			// The current operation code is saved so it can be restored after the rerouted
			// sub-process has used the QR code operation.
			int currentOp = Contexto.getContexto().getEntradaIntegracao().getOperacao();

			Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_QR_CODE_GENERICO.getKey());
			ProcessQrCodeGenerico reroute = new ProcessQrCodeGenerico(dados.getProcessConstructorArguments(), entradaIntegracao);

			reroute.setParent(dados);
			processManager.subProcess(dados.getIdProcess(), reroute);

			// The sub-process error is copied before the operation code is restored, so the caller
			// sees the outcome of the rerouted run.
			dados.setErro(reroute.getErro());

			Contexto.getContexto().getEntradaIntegracao().setOperacao(currentOp);
			state = reroute.getState();
		} else if (itemMenu.equals(OP_MENU_PIX_PAYMENT)) {
			int currentOp = Contexto.getContexto().getEntradaIntegracao().getOperacao();

			Contexto.getContexto().getEntradaIntegracao().setOperacao(OperationEnum.OP_PIX_PAYMENT.getKey());

			ProcessPixPayment reroute = new ProcessPixPayment(dados.getProcessConstructorArguments());

			reroute.setParent(dados);
			processManager.subProcess(dados.getIdProcess(), reroute);

			dados.setErro(reroute.getErro());

			Contexto.getContexto().getEntradaIntegracao().setOperacao(currentOp);
			state = reroute.getState();
		}
		// Inicio - Case
		if (state == 0) {
			return "SUCCESS";
		} else if (state == 1) {
			return "ERROR";
		} else if (state == 3) {
			return "USER_CANCEL_INTERNAL";
		} else if (state == 6) {
			return "ERROR_AC";
		}
		// States 0, 1, 3 and 6 map to SUCCESS, ERROR, USER_CANCEL_INTERNAL and ERROR_AC. Any other
		// state, including the initial -1, falls through to SUCCESS.
		return "SUCCESS";
	}
}
