/*
 * Returns SUCCESS_VALOR only when the context operation type equals the description of the EMS
 * payment operation. Any other type, or a null one, gives SUCCESS_SEM_VALOR, so an amount is read
 * only for that payment.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicVerificaLeituraValorDrogao {
    public static final String SUCCESS_VALOR = "SUCCESS_VALOR";
    public static final String SUCCESS_SEM_VALOR = "SUCCESS_SEM_VALOR";

    public MicVerificaLeituraValorDrogao() {
        super();
    }

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) {
        String tipoOperacao = Contexto.getContexto().getTipoOperacao();
        if (OperationEnum.OP_PAGAMENTO_EMS_DROGAO.getDescription().equals(tipoOperacao)) {
            return SUCCESS_VALOR;
        }

        return SUCCESS_SEM_VALOR;
    }
}
