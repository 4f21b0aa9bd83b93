/*
 * Records errors reported by the authorizer under the CODIGO_ERRO_SENHA response code into the
 * shared statistics, with separate counters for MAGNETICO and CHIP cards, then persists them. The
 * response and card type are read from Contexto, and the statistics objects are fetched only when
 * the code matches. The method returns SUCESS unless an ExcecaoApiAc occurs, in which case it logs
 * the error and returns ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorEstatistica;
import com.fensaro.ctfclient.operacoes.model.DadosEstatistica;

public class MicEstatisticaVerificaComunicacaoCTF extends MicAbstractBase {

    public static final String SUCESS = "SUCESS";
    public static final String ERROR = "ERROR";
    public static final String UNECESSARY = "UNECESSARY";
    private static final String CODIGO_ERRO_SENHA = "055";

    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) {
        // The saida and its authorizer response code must both be non-null, because equals is
        // called on the code.
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        try {
            boolean persistirDados = false;
            ControladorEstatistica controladorEstatistica = null;
            DadosEstatistica dadosEstatistica = null;
            if (saida.getCodigoRespostaAutorizadora().equals(CODIGO_ERRO_SENHA)) {
                controladorEstatistica = ControladorEstatistica.getInstance();
                dadosEstatistica = controladorEstatistica.getDadosEstatistica();
                if (Contexto.getContexto().getCartao() == Cartao.MAGNETICO) {
                    dadosEstatistica.addErroSenhaPinMagnetico();
                    persistirDados = true;
                } else if (Contexto.getContexto().getCartao() == Cartao.CHIP) {
                    dadosEstatistica.addErroSenhaOnlineChip();
                    persistirDados = true;
                }
            }
            // persistirDados becomes true only inside the branch that assigned
            // controladorEstatistica, so it is non-null here; a "055" response for any other card
            // type saves nothing and still returns SUCESS.
            if (persistirDados) {
                controladorEstatistica.persistirDados(dadosEstatistica);
            }
            return SUCESS;
        } catch (ExcecaoApiAc e) {
            logger.error("Erro durante a verificacao de estatistica de comunicacao: " + e.getMessage());
            return ERROR;
        }
    }
}
