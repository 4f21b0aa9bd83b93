/*
 * Picks the transaction code for the private-label cash operations from the shared context's
 * operation type, and sends through the inherited genericExecute unchanged. Only two operation
 * types are accepted; any other makes getCodigoTransacao throw.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FCashPrivateLabel extends MicAbstractEnvio1F {

    private static final String TRANSACAO_CASH_FININVEST = "DD";

    private static final String TRANSACAO_CONSULTA_CASH_FININVEST = "DE";

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        return super.genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        // The comparison is made from the enum description side, so a null operation type falls
        // through to the exception instead of throwing NullPointerException.
        if (OperationEnum.OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return TRANSACAO_CASH_FININVEST;
        } else if (OperationEnum.OP_CONSULTA_CASH_PRIVATE_LABEL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return TRANSACAO_CONSULTA_CASH_FININVEST;
        }
        throw new IllegalStateException("Código transação não encontrada!");
    }
}
