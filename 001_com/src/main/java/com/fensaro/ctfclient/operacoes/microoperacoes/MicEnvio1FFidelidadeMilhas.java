/*
 * Runs the inherited send step for the three miles-loyalty operations, taking the transaction code
 * from the operation type held in the shared context. The send always runs. Afterwards the step
 * checks the context's output and clears input fields when no successful result is present.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FFidelidadeMilhas extends MicAbstractEnvio1F {

    private static final String CONSULTA_FIDELIDADE_EM_MILHAS = "6Y";
    private static final String PRECIFICACAO_FIDELIDADE_EM_MILHAS = "6W";
    private static final String RESGATE_FIDELIDADE_EM_MILHAS = "6X";

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        String retorno = genericExecute(dados);
        // A null output or any non-zero return code counts as failure. In that case the CPF and
        // the amount are cleared from the shared input, so later steps reading that input see
        // neither value.
        if (Contexto.getContexto().getSaidaApiTefC() == null
                || Contexto.getContexto().getSaidaApiTefC().getRetorno() != 0) {
            Contexto.getContexto().getEntradaApiTefC().setCpf(null);
            Contexto.getContexto().getEntradaApiTefC().setValorTransacao(null);
        }
        return retorno;
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        // The comparison is written description-first, so a null operation type reaches the
        // IllegalStateException instead of causing a NullPointerException.
        if (OperationEnum.OP_CONSULTA_FIDELIDADE_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return CONSULTA_FIDELIDADE_EM_MILHAS;
        } else if (OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return PRECIFICACAO_FIDELIDADE_EM_MILHAS;
        } else if (OperationEnum.OP_RESGATE_FIDELIDADE_EM_MILHAS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return RESGATE_FIDELIDADE_EM_MILHAS;
        } else {
            throw new IllegalStateException("Codigo da transação não encotrada");
        }
    }
}
