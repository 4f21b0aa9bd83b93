/*
 * Runs whatever Process is stored as the sub-process in Contexto, under the caller's process id,
 * and turns its final state into a string code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicSubProcessMenu
{
    public static final String SUCESS = "SUCESS";

    public static final String PRINTJOB = "PRINTJOB";

    public static final String ERRO = "ERRO";

    public static final String USERCANCEL = "USERCANCEL";

    public String execute(Process dados) throws ExcecaoNaoLocal
    {
        // The object stored in Contexto must be a Process, or this cast throws a
        // ClassCastException.
        Process subProcess = (Process) Contexto.getContexto().getSubProcess();
        ProcessManager.getInstance().subProcess(dados.getIdProcess(), subProcess);
        switch(subProcess.getState())
        {
            case Process.STATE_SUCESS:
                return SUCESS;
            case Process.STATE_ERROR:
                return ERRO;
            case Process.STATE_USER_CANCEL:
                // Only a user cancel is also written to the calling process's own state; the other
                // outcomes leave it unchanged.
                dados.setState(Process.STATE_USER_CANCEL);
                return USERCANCEL;
            // Any other state counts as SUCESS.
            default:
                return SUCESS;
        }
    }

}
