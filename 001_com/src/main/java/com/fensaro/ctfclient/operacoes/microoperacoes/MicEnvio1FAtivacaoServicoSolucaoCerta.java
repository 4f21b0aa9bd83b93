/*
 * Skips the request and returns UNECESSARY when an earlier API output in Contexto already has
 * retorno 0. Otherwise it runs the generic 1F flow with the service activation code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FAtivacaoServicoSolucaoCerta extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dado) throws ExcecaoNaoLocal {
		if(Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0){
			return "UNECESSARY";
		}
		return super.genericExecute(dado);
	}

	@Override
	protected String getCodigoTransacao(Process process) {
		// Any operation type other than service activation throws IllegalStateException, so the
		// request is never sent without a code.
		if (OperationEnum.OP_ATIVACAO_SERVICO_SOLUCAO_CERTA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "GH";
		}
		throw new IllegalStateException("Codigo transação não encontrada!");
	}

}
