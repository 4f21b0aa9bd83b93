/*
 * Sends a CDC inquiry or credit simulation through genericExecute, picking the code 5C or 4F from
 * the context's operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FConsultaCDC extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dado) throws ExcecaoNaoLocal {

        // When the context already holds an API output with return 0, the send is skipped and the
        // marker string UNECESSARY is returned instead of a send result.
        if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }

        return super.genericExecute(dado);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {

        if (OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "5C";
        }

        if (OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "4F";
        }

        throw new IllegalStateException("Código transação não encontrada!");
    }
}
