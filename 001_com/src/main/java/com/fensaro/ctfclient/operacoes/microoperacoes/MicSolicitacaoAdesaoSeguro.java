package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

/**
 * Realiza a adesão ao seguro de um cartao.
 */

public class MicSolicitacaoAdesaoSeguro extends MicAbstractTrataRetornoRespostaAutorizadora {

    /**
     * Envia a solicitacao ao CTF
     */
    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
    	// The whole flow lives in the base class. This class only supplies the fixed transaction
    	// code.
    	return super.genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dados) {
        return "AK";
    }
}
