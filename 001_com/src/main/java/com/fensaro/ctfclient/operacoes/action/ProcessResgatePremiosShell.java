package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicResgatePremiosShell;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Resgate de prêmios Shell: o CPF, o código da promoção e o código de retirada vêm da entrada da
 * integração guardada no contexto; um único pedido ao host decide a saída 0 ou 1.
 */
public class ProcessResgatePremiosShell extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessResgatePremiosShell(ProcessConstructorArguments processConstructor, EntradaCTFClientCtrl entradaIntegracao) {
		super(processConstructor);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
	}

	@Override
	public void initialize() {

		addAction("resgatePremios", MicResgatePremiosShell.class)
				.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS))
				.addActionForward(new ActionForward("ERROR", STATE_ERROR));

		setStartKeyAction("resgatePremios");
	}
}
