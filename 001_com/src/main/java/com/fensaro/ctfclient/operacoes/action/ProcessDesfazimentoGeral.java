/*
 * Builds the reversal flow. The constructor stores the integration input, the given transaction
 * number and, when input is present, its transaction origin in the shared Contexto. initialize
 * then wires two steps: the reversal micro-operation runs first, and a failure hands over to a
 * communication check whose result picks the final state.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoGeral;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessDesfazimentoGeral extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessDesfazimentoGeral(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaIntegracao, int numeroTransacao) {

		super(processConstructorArguments);
		// The integration input is stored even when null; only the origin copy below is guarded.
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);

		if (entradaIntegracao != null) {
			Contexto.getContexto().getEntradaApiTefC().setOrigemTransacao(entradaIntegracao.getOrigemTransacao());
		}
	}

	@Override
	public void initialize() {
		Action desfazimento = new Action("desfazimento", MicDesfazimentoOperacaoGeral.class);
		desfazimento.addActionForward(new ActionForward("SUCESS",
				STATE_SUCESS));
		// A failed reversal is not final, because a successful communication check still ends on
		// STATE_SUCESS.
		desfazimento.addActionForward(new ActionForward("FAIL", "verificaComunicacao"));
		addAction(desfazimento);

		Action verificaComunicacao = new Action("verificaComunicacao", MicVerificaComunicacaoCTF.class);
		verificaComunicacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicacao);

		setStartKeyAction("desfazimento");
	}

}
