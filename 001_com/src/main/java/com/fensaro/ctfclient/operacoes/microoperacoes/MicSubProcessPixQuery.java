package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessPixQuery;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Chama um subprocesso pixQuery, que consulta o status das operacoes pix.
 * <p>
 * A consulta somente é executada quando o código de retorno da transação anterior for
 * <i>CTF_TIMEOUT_CODE("1")</i> ou <i>CTF_COMMUNICATION_ERROR_CODE("10")</i>, e após a confirmação do usuário.
 */
public class MicSubProcessPixQuery extends MicAbstractBase {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String UNNECESSARY = "UNNECESSARY";

    private static final String CONFIRMATION_MSG = "TIMEOUT NA COMUNICACAO DESTE PIX. DESEJA CONSULTA-LO NOVAMENTE?";

    /**
     * Return codes of the previous transaction for which a repeat query is offered. Every other
     * code skips the query.
     */
    private static final int CTF_TIMEOUT_CODE = 1;

    private static final int CTF_COMMUNICATION_ERROR_CODE = 10;

    /**
     * Metodo principal do micro operacao
     *
     * @param processData O processo em execucao
     * @return Codigo do resultado da operacao
     * @throws ExcecaoNaoLocal Excecao que define que o processo em execucao deve ser cancelado
     */
    @Override
    public String derivedExecute(final com.fensaro.ctfclient.operacoes.Process processData) throws ExcecaoNaoLocal {
        // Checar se já existe dados para essa operacao
        //noinspection ConstantConditions
        if (Contexto.getContexto().getSaidaApiTefC() == null) {
            // With no previous output there is nothing to query, and this case reports ERROR
            // rather than UNNECESSARY.
            logger.info("Nao existe dados da transacao anterior, pulando consulta.");
            return ERROR;
        }

        //noinspection ConstantConditions
        int returnCode = Contexto.getContexto().getSaidaApiTefC().getRetorno();

        // Se não for timeout ou erro de comunicação, não executar a consulta.
        if (returnCode != CTF_TIMEOUT_CODE && returnCode != CTF_COMMUNICATION_ERROR_CODE) {
            // Any other code, including 0, ends here without asking the user.
            logger.info("Nao executando consulta em transacao rejeitada.");
            return UNNECESSARY;
        }

        // Waits for a yes/no answer. A "no" is reported as UNNECESSARY, the same result as when no
        // query is needed.
        boolean userConfirmation = processData.getPerifericos().perguntaSimNao(
                processData,
                CONFIRMATION_MSG
        );

        if (!userConfirmation) {
            logger.info("Usuario negou a consulta da operacao pix.");
            return UNNECESSARY;
        }

        ProcessPixQuery processPixQuery = new ProcessPixQuery(
                processData.getProcessConstructorArguments()
        );

        ProcessManager processManager = ProcessManager.getInstance();
        // Runs under the id of processData, the calling process.
        processManager.subProcess(processData.getIdProcess(), processPixQuery);

        // Both checks must pass. The subprocess must end in state 0, and the output it leaves in
        // the context must carry return code 0. A query that still returns 1 or 10 gives ERROR.
        if (processPixQuery.getState() == Process.STATE_SUCESS &&
                Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0
        ) {
            return SUCCESS;
        }

        return ERROR;
    }
}
