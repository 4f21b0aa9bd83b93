/*
 * Sends a loan or loan-simulation request through the inherited genericExecute flow. The
 * getCodigoTransacao hook also refreshes the encryption fields before picking the code from the
 * numeric operation in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;

public class MicSolicitacaoEmprestimo extends MicAbstractTrataRetornoRespostaAutorizadora {
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		return genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process dados) {
		
		// Runs on every call, before the code is chosen, so the encryption fields are updated even
		// when the method then throws.
		CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

		// Compares the numeric context operation with enum keys, unlike siblings that compare type
		// strings. A loan gives "GP" and a simulation "GO".
		if (OperationEnum.OP_EMPRESTIMO.getKey().intValue() == Contexto.getContexto().getOperacao()) {
			return "GP";
		} else if (OperationEnum.OP_SIMULACAO_EMPRESTIMO.getKey().intValue() == Contexto.getContexto().getOperacao()) {
			return "GO";
		}
		// Any other operation number ends here.
		throw new IllegalStateException("Código da transação não encontrada");
	}
}
