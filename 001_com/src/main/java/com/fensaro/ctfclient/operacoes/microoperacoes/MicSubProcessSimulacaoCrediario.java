/*
 * Decides from the installment range in the shared SaidaApiTefC whether a credit installment
 * simulation is needed, runs it as a subprocess of the current process when it is, and maps the
 * subprocess state to a result string. The skip check comes first, so an invalid or empty range
 * returns UNNECESSARY without creating the subprocess. When the subprocess fails, the
 * criticarRetornoConsulta flag of the output read before the run chooses between ERROR and
 * ERROR_IGNORED.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.util.apitef.ParcelUtils;
import br.com.minonia.util.exceptions.InvalidCtfDataException;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessSimulacaoCrediarioCredito;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicSubProcessSimulacaoCrediario extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
    public static final String ERROR_IGNORED = "ERROR_IGNORED";
    public static final String UNNECESSARY = "UNNECESSARY";

    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process processo) throws ExcecaoNaoLocal {
        String result;

        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

        try {
            int minimumParcels = ParcelUtils.getMininumParcels(saidaApiTefC);
            int maximumParcels = ParcelUtils.getMaximumParcels(saidaApiTefC);

            // Skipped only when both bounds are zero or negative; for example, a minimum of 0 and
            // a maximum of 12 still runs the simulation.
            if (minimumParcels <= 0 && maximumParcels <= 0) {
                logger.info("Número de parcelas (SC0499) enviado zerado ou negativo, pulando simulação");
                return UNNECESSARY;
            }

        } catch (InvalidCtfDataException e) {
            // Unreadable installment data is treated like an empty range, not as a failure.
            logger.info("Pulando simulação de crediário: " + e.getMessage());
            return UNNECESSARY;
        }

        logger.info("Executando o subprocesso simulação de crediário");
        ProcessSimulacaoCrediarioCredito subprocesso = createProcessSimulacaoCrediarioCredito(processo.getProcessConstructorArguments());
        ProcessManager.getInstance().subProcess(processo.getIdProcess(), subprocesso);

        Contexto.getContexto().setTipoOperacao(Contexto.getContexto().getTipoOperacao());

        if (subprocesso.getState() == Process.STATE_USER_CANCEL) {
            result = USER_CANCEL;

        } else if (subprocesso.getState() == Process.STATE_ERROR) {

            // The flag comes from the object read before the subprocess ran, not from whatever the
            // context holds now.
            if (saidaApiTefC.isCriticarRetornoConsulta()) {
                result = ERROR;
            } else {
                result = ERROR_IGNORED;
            }
        } else if (subprocesso.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
            result = USER_CANCEL_INTERNAL;

        } else {
            // Puts the output object read before the run back into the context, in place of
            // anything the subprocess stored there.
            Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
            result = SUCCESS;
        }

        return result;
    }

    /**
     * Cria o processo
     *
     * @param args argumentos do processo
     */
    protected ProcessSimulacaoCrediarioCredito createProcessSimulacaoCrediarioCredito(ProcessConstructorArguments args) {
        // Overriding this method in a subclass changes which subprocess derivedExecute runs, since
        // that is the only place it is created.
        return new ProcessSimulacaoCrediarioCredito(args);
    }
}
