package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

public class MicEnvio1FConsultaStatusTransacao extends MicAbstractEnvio1F {


    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {
        // The send is skipped when a return code of 0 is already in the context.
        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }
        return super.execute(dado);
    }

    @Override
    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) {

        // The code is the enum's CTF key rather than a literal, so it follows any change to that
        // constant.
        if (OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getDescription().equals(contexto.getTipoOperacao())) {
            return OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getKeyCTF();
        } else {
            throw new IllegalStateException("Codigo transação não encontrada");
        }
    }
}
