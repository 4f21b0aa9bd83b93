/*
 * Decides whether this step must talk to the pin pad and returns one of the outcome strings below.
 * In DLL integration mode, query transactions skip the check when no pin pad is configured, and
 * other transactions without one fail with an integration error. Every remaining case tries to
 * obtain the pin pad.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicVerificaComunicacaoPinPad extends MicAbstractBase {

    /**
     * Outcome strings returned by execute.
     */
    public static final String UNNECESSARY = "UNNECESSARY";
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String CONFIGURA_PINPAD = "CONFIGURA_PINPAD";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        boolean isPinpadNotConfigured = isPinpadNotConfigured(process);
        boolean isTransacaoConsulta = entradaIntegracao != null
                && (entradaIntegracao.isConsulta() || entradaIntegracao.isIdentConsultaCtrl());

        if (config.isIntegracaoDll()) {
            // A query transaction with a configured pin pad still tries the pin pad instead of
            // returning UNNECESSARY.
            if(!isPinpadNotConfigured && isTransacaoConsulta) {
                return trataRetornoConfiguraPinpad(process, isPinpadNotConfigured);
            }

            if(isTransacaoConsulta) {
                return UNNECESSARY;
            } else if (isPinpadNotConfigured) {
                setIntegrationError(CodigoErroIntegracaoEnum.CONECTE_PIN_PAD,
                        inter.getMessage(MessageEnum.PINPAD_PORTA_INEXISTENTE));
                return ERROR;
            }
        }

        // Outside DLL mode, this is reached whether or not a pin pad is configured.
        return trataRetornoConfiguraPinpad(process, isPinpadNotConfigured);
    }

    private String trataRetornoConfiguraPinpad(Process process, boolean isPinpadNotConfigured) {
        // A null result is a failure only when a pin pad is configured. With none configured, the
        // check is treated as not needed.
        if (tryGetPin(process) == null ) {
            if (isPinpadNotConfigured) {
                return UNNECESSARY;
            }

            logger.error("Erro ao habilitar o leitor cartao");
            return trataErroComunicacaoPinPad(ERROR, CONFIGURA_PINPAD);
        }

        return SUCCESS;
    }
}
