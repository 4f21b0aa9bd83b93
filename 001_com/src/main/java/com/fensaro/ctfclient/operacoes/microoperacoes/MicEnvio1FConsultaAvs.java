/*
 * Sends the AVS inquiry through the inherited genericExecute, then passes its result through
 * checkProdutosSaida before returning it.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FConsultaAvs extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        String retorno = super.genericExecute(dados);
        return super.checkProdutosSaida(retorno);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        if (OperationEnum.OP_CONSULTA_AVS.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            // The code comes from the enum's getKeyCTF rather than a literal, and is used only
            // when the context's operation type matches the AVS inquiry description.
            return OperationEnum.OP_CONSULTA_AVS.getKeyCTF();
        } else {
            throw new IllegalStateException("Código transação não encontrada!");
        }
    }
}
