/*
 * Decides whether an operation of this family must read the card expiry date, by comparing the
 * operation type in the shared context with operation descriptions. Voucher, warranty and
 * associate operations skip the date, gift-card and coupon operations read it, and the
 * theft-warranty query reads it only when the API output asks for it. Any other operation type
 * raises IllegalArgumentException, so each new operation routed here needs its own check.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinDataVencimentoCartaoPresenteOperacoesSAA {

    public static final String LER_DATA_VENCIMENTO     = "LER_DATA_VENCIMENTO";
    public static final String NAO_LER_DATA_VENCIMENTO = "NAO_LER_DATA_VENCIMENTO";

    public String execute(Process dados) {
        String tipoOperacao = Contexto.getContexto().getTipoOperacao();

        // Calling equals on the enum description means a null operation type matches none of the
        // checks and ends in the exception instead of a NullPointerException.
        if (OperationEnum.OP_EMISSAO_VALE_TROCA.getDescription().equals(tipoOperacao)) {
            return NAO_LER_DATA_VENCIMENTO;
        }
        if (OperationEnum.OP_RESGATE_VALE_TROCA.getDescription().equals(tipoOperacao)) {
            return NAO_LER_DATA_VENCIMENTO;
        }
        if (OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription().equals(tipoOperacao)) {
            return NAO_LER_DATA_VENCIMENTO;
        }
        if (OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription().equals(tipoOperacao)) {
            return NAO_LER_DATA_VENCIMENTO;
        }
        if (OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getDescription().equals(tipoOperacao)) {
            return NAO_LER_DATA_VENCIMENTO;
        }
        if (OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getDescription().equals(tipoOperacao)) {
            return NAO_LER_DATA_VENCIMENTO;
        }
        if (OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getDescription().equals(tipoOperacao)) {
            return NAO_LER_DATA_VENCIMENTO;
        }
        if (OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(tipoOperacao)) {
            return NAO_LER_DATA_VENCIMENTO;
        }
        if (OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(tipoOperacao)) {
            return NAO_LER_DATA_VENCIMENTO;
        }
        if (OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription().equals(tipoOperacao)) {
            return NAO_LER_DATA_VENCIMENTO;
        }
        if (OperationEnum.OP_COMPRA_ASSOCIADO.getDescription().equals(tipoOperacao)) {
            return NAO_LER_DATA_VENCIMENTO;
        } else if (OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getDescription().equals(tipoOperacao)) {
            if (capturarBaseado1F()) {
                return LER_DATA_VENCIMENTO;
            }
            return NAO_LER_DATA_VENCIMENTO;
        } else if (OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getDescription().equals(tipoOperacao)) {
            return LER_DATA_VENCIMENTO;
        } else if (OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getDescription().equals(tipoOperacao)) {
            return LER_DATA_VENCIMENTO;
        } else if (OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getDescription().equals(tipoOperacao)) {
            return LER_DATA_VENCIMENTO;
        } else if (OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription().equals(tipoOperacao)) {
            return LER_DATA_VENCIMENTO;
        } else if (OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription().equals(tipoOperacao)) {
            return LER_DATA_VENCIMENTO;
        } else if (OperationEnum.OP_RESGATE_CUPONAGEM.getDescription().equals(tipoOperacao)) {
            return LER_DATA_VENCIMENTO;
        } else {
            throw new IllegalArgumentException("Transação não encontrada");
        }

    }

    /**
     * True only when there is API output and it flags expiry-date capture; a missing output counts
     * as no capture instead of failing.
     */
    private boolean capturarBaseado1F() {
        return Contexto.getContexto().getSaidaApiTefC() != null
                && Contexto.getContexto().getSaidaApiTefC().isCapturaDataVencimento();
    }
}
