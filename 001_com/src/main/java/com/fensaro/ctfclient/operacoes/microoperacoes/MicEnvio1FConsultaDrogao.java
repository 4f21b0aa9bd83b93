/*
 * Maps the context's operation type to one of three transaction codes, 3R, 3S or 3T, for
 * card-number inquiry, CPF inquiry or payment, and sends through genericExecute without further
 * handling.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FConsultaDrogao extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        return super.genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        if (OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "3R"; //Consulta por número de cartão
        }
        if (OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "3S"; //Consulta por CPF
        }
        if (OperationEnum.OP_PAGAMENTO_EMS_DROGAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "3T"; //Pagamento EMS drogão
        }
        // Any operation type outside these three, including null, ends here, since each check
        // compares from the enum side.
        throw new IllegalStateException("Código da transação não encontrada");
    }
}
