/*
 * Reads a card for a cancellation by running a card-read process as a subprocess of the caller's
 * process id. On success it copies the card into the input object and reports a status string.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.processleituracartao.ProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.entrada.IProcessLeituraCartaoCancelamento;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MicSubProcessLeituraCartaoCancelamento {

    public static final String SUCESS = "SUCESS";
    public static final String ERRO = "ERRO";

    private Logger logger = CTFClientLogger.getCTFClient();

    public String execute(IProcessLeituraCartaoCancelamento dados)
            throws ExcecaoApiAc {

        ProcessManager processManager = ProcessManager.getInstance();
        // The label is fixed; only the amount and origin code come from the input.
        ProcessLeituraCartao process = new ProcessLeituraCartao(
                "OPERACAO CREDITO", dados.getValorTransacao(),
                dados.getCodigoOrigemTransacao());
        
        try {
            // A run that does not throw but yields no card returns ERRO.
            processManager.subProcess(dados.getIdProcess(), process);
            if (process.getCartao() == null) {
                return ERRO;
            }
            // The input is changed only when a card was read, so on ERRO its card stays as before.
            dados.setCartao(process.getCartao());
        } catch (Exception e) {
            // Any exception from the subprocess is logged and turned into ERRO rather than thrown.
            logger.log(Level.ERROR, e.getMessage(), e);
            return ERRO;
        }
        
        return SUCESS;
    }

}
