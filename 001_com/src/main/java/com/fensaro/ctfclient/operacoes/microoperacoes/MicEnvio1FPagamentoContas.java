/*
 * Sends a bill-payment request unless a prior output with return code 0 exists, in which case it
 * returns "UNECESSARY". Before sending, it builds bank-correspondent input from the barcode
 * format, the barcode and the payment type. Payment type 1 stores that string in the info field,
 * and type 4 stores it in the correspondent-data field. The transaction code is chosen from the
 * payment type and the account type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;

public class MicEnvio1FPagamentoContas extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }

        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        // The string is built for every payment type, but only types 1 and 4 store it; any other
        // type leaves the input unchanged before the send.
        String entradaCorrespondenteBancario = CorrespondenteBancario.montaEntrada(entrada.getFormatoCodigoBarrasEnum(), entrada.getCodigoBarras(), Contexto.getContexto().getTipoPagamento());

        if (Contexto.getContexto().getTipoPagamento() == 1) {
            entrada.setInfo(entradaCorrespondenteBancario);
        } else if (Contexto.getContexto().getTipoPagamento() == 4) {
            entrada.setDadosCorrespondenteBancario(entradaCorrespondenteBancario);
        }
        return genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        int tipoPagamento = Contexto.getContexto().getTipoPagamento();
        int tipoConta = Contexto.getContexto().getTipoConta();

        // Type 1 with account type 2 gives E7, and with account type 1 gives E6. Type 4 gives 2P
        // whatever the account type. Any other combination, for example type 1 with account type
        // 3, falls through to the exception.
        if (tipoPagamento == 1) {
            if (tipoConta == 2) {
                return "E7";
            } else if (tipoConta == 1) {
                return "E6";
            }
        } else if (tipoPagamento == 4) {
            return "2P";
        }
        throw new IllegalArgumentException("Operação não encontrada");
    }
}
