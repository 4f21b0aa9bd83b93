/*
 * Runs the Parcele Mais flow as a subprocess of the calling process and turns its final state into
 * a result string. Before the run it marks the shared context's transaction as generic and keeps a
 * reference to the current SaidaApiTefC. After the run it copies the subprocess error onto the
 * caller and sets the context error code to -1. On cancel, error or internal cancel the saved
 * reference is put back into the context, while on success the output left by the subprocess
 * stays.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessParceleMais;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicSubProcessParceleMais {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        logger.info("Redirecionando para o fluxo Parcele Mais");

        ProcessManager processManager = ProcessManager.getInstance();
        ProcessParceleMais processParceleMais = null;
        processParceleMais = new ProcessParceleMais(dados.getProcessConstructorArguments());

        Contexto.getContexto().setTransacaoGenerica(true);

        processParceleMais.setActiveDialogUserCancel(false);

        // Read before subProcess because the subprocess can replace the context output; the three
        // failure branches below restore this reference.
        SaidaApiTefC saidaApiTefCOld = Contexto.getContexto().getSaidaApiTefC();

        processManager.subProcess(dados.getIdProcess(), processParceleMais);
        dados.setErro(processParceleMais.getErro());

        // Set for every outcome, success included, before the state is examined.
        Contexto.getContexto().setErrorCode(-1);

        // Em cancelamento ou erro, restaura a saida anterior ao subprocesso
        if (processParceleMais.getState() == Process.STATE_USER_CANCEL) {
            Contexto.getContexto().setSaidaApiTefC(saidaApiTefCOld);
            return USER_CANCEL;
        }

        if (processParceleMais.getState() == Process.STATE_ERROR) {
            Contexto.getContexto().setSaidaApiTefC(saidaApiTefCOld);
            return ERROR;
        }

        if (processParceleMais.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
            Contexto.getContexto().setSaidaApiTefC(saidaApiTefCOld);
            return USER_CANCEL_INTERNAL;
        }

        // Any state other than the three checked above returns SUCCESS, not only an explicit
        // success state.
        return SUCCESS;
    }
}
