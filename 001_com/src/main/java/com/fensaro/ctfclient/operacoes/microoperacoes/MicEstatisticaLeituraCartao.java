/*
 * Counts a magnetic-stripe read as a chip fallback in the shared statistics, but only when the
 * card-read status in Contexto equals PASSIVEL_FALLBACK. The card, read status and operation type
 * all come from Contexto. The counter is incremented on the DadosEstatistica held by the
 * ControladorEstatistica singleton, and the data is saved through that same controller.
 * Credit-type and debit-type operations use separate counters. The result is always SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorEstatistica;
import com.fensaro.ctfclient.operacoes.model.DadosEstatistica;

public class MicEstatisticaLeituraCartao extends MicAbstractBase {

    public static final String SUCESS = "SUCESS";
    /**
     * Read-status value compared with Contexto.getStatusLeituraCartao(); no other status value
     * leads to counting.
     */
    private static final int PASSIVEL_FALLBACK = 1;

    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) {
        Cartao cartao = Contexto.getContexto().getCartao();
        if (cartao != null && cartao == Cartao.MAGNETICO && Contexto.getContexto().getStatusLeituraCartao() == PASSIVEL_FALLBACK) {
            // Stays false for operation types outside both lists, so nothing is saved when no
            // counter changed.
            boolean persistirDados = false;
            try {
                ControladorEstatistica controladorEstatistica = ControladorEstatistica.getInstance();
                DadosEstatistica dadosEstatistica = controladorEstatistica.getDadosEstatistica();
                // getTipoOperacao() must be non-null here, since equals is called on it; it is
                // compared with each enum constant's description text.
                if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDITO.getDescription()) ||
                        Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDITO_GENERICO.getDescription()) ||
                        Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PRE_AUT_CRED.getDescription())   ||
                        Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription())) {
                    dadosEstatistica.addFallbackChipCredito();
                    persistirDados = true;
                } else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_DEBITO.getDescription()) ||
                        Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_DEBITO_GENERICO.getDescription())) {
                    dadosEstatistica.addFallbackChipDebito();
                    persistirDados = true;
                }
                if (persistirDados) {
                    controladorEstatistica.persistirDados(dadosEstatistica);
                }
            } catch (ExcecaoApiAc e) {
                // An ExcecaoApiAc from the statistics calls is logged as a warning and swallowed,
                // so the method still returns SUCESS.
                logger.warn("Erro durante o levantamento de estatisticas do cartao: " + e.getMessage());
            }
        }
        return SUCESS;
    }
}
