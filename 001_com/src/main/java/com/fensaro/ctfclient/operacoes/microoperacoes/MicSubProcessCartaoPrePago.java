/*
 * Runs the prepaid-card subprocess only when the integration input requests pre-authorization
 * activation of a prepaid card and the context is in a query sub-flow. In every other case it
 * returns UNECESSARY without touching the context. The subprocess state is mapped to USERCANCEL,
 * ERROR or SUCCESS. An exception is logged and returns ERROR, and sets the retry integration error
 * only when none is already present.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPrepago;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicSubProcessCartaoPrePago {

    public final static String SUCCESS = "SUCCESS";
    public final static String UNECESSARY = "UNECESSARY";
    public final static String ERROR = "ERROR";
    public final static String USERCANCEL = "USERCANCEL";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(Process dados) {

        ContextoCTFClient contexto = Contexto.getContexto();

        // The null check on the integration input must stay first, because the operation code is
        // read from that same object.
        if (Contexto.getContexto().getEntradaIntegracao() != null &&
                Contexto.getContexto().getEntradaIntegracao().getOperacao() == OperationEnum.OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO.getKey() && contexto.isSubFluxoConsulta()) {
            final ProcessCartaoPrepago processCartaoPrepago = new ProcessCartaoPrepago(
                    dados.getProcessConstructorArguments(), false,
                    contexto.getEntradaIntegracao());
            
            try {
                final ProcessManager processManager = ProcessManager.getInstance();
                processManager.subProcess(dados.getIdProcess(), processCartaoPrepago);
                
                if (processCartaoPrepago.getState() == Process.STATE_USER_CANCEL) {
                    return USERCANCEL;
                } else if (processCartaoPrepago.getState() != Process.STATE_ERROR) {
                    return SUCCESS;
                }
                
                return ERROR;
            } catch (Exception e) {
            	logger.error("Erro durante a execucao do subprocesso de cartao prepago: "+e.getMessage());
            	// A previously recorded integration error takes precedence over the generic retry
            	// code.
            	if (Contexto.getContexto().getErroIntegracao() == null) {
    				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
    			}
            	
                return ERROR;
            }
        }

        return UNECESSARY;
    }
}
