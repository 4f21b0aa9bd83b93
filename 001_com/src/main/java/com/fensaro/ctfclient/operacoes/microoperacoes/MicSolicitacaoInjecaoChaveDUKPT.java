/*
 * Requests a DUKPT key injection through the shared flow of
 * MicAbstractTrataRetornoRespostaAutorizadora, supplying code "GA" through getCodigoTransacao.
 * derivedExecute captures the encryption table held by ControladorCriptografia before
 * genericExecute runs. Afterwards it puts that same table back when a new response, a previous
 * response and the captured table all exist. The result string of genericExecute is returned in
 * every case.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;

/**
 * Microoperacao de injecao de chave DUKPT.
 */
public class MicSolicitacaoInjecaoChaveDUKPT extends
        MicAbstractTrataRetornoRespostaAutorizadora {

    public static final String CODIGO_TRANSACAO_INJECAO_CHAVE_DUKPT = "GA";

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        SaidaApiTefC saidaAnterior = Contexto.getContexto().getSaidaApiTefC();
        TabelaCriptografia tabelaCriptografia = ControladorCriptografia
                .getTabelaCriptografia();

        String retorno = genericExecute(dados);

        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        if (saida == null || (saidaAnterior == null                             )
                || tabelaCriptografia == null) {
            return retorno;
        }

        // Restores the reference captured before the request, replacing any table set during
        // genericExecute.
        ControladorCriptografia.setTabelaCriptografia(tabelaCriptografia);

        return retorno;
    }

    @Override
    protected String getCodigoTransacao(Process dados) {
        return CODIGO_TRANSACAO_INJECAO_CHAVE_DUKPT;
    }

}
