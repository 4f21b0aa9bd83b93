/*
 * Picks which branch follows by reading the finish-chip cancellation flag from the shared
 * context's API output and returning one of two outcome strings.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.FlagFinishchipCancelamento;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinFinishchipCancelamento extends MicAbstractBase {

    /**
     * Outcome names returned by derivedExecute, one per branch.
     */
    public static final String SUCCESS_FINISHCHIP = "SUCCESS_FINISHCHIP";

    public static final String SUCCESS_NOT_FINISHCHIP = "SUCCESS_NOT_FINISHCHIP";

    @Override
    public String derivedExecute(Process d) throws ExcecaoNaoLocal {
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        // Only EXECUTAR_NORMAL and EXECUTAR_TEF_OK_IGNORA_DECISAO give SUCCESS_FINISHCHIP; every
        // other flag value falls through to SUCCESS_NOT_FINISHCHIP.
        if (saida.getFlagFinishchipCancelamento() == FlagFinishchipCancelamento.EXECUTAR_NORMAL
            || saida.getFlagFinishchipCancelamento() == FlagFinishchipCancelamento.EXECUTAR_TEF_OK_IGNORA_DECISAO)
            return SUCCESS_FINISHCHIP;
        else
            return SUCCESS_NOT_FINISHCHIP;
    }
}
