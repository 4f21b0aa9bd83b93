/*
 * Sends the fuel-control request unless the shared context already holds an output with return
 * code 0, in which case it returns "UNECESSARY" without sending. Before sending, it runs the
 * library's partial-approval check over the context's input, output and integration data and the
 * loaded client configuration. After sending, it copies any non-empty list of fuel-agreement
 * products from the output into the context. The code is 6G for plain fuel control and 6Z for a
 * fuel-control reservation.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.util.Objects;

public class MicEnvio1FFuelControl extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }

        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        // requireNonNull makes a missing configuration controller fail here with a
        // NullPointerException before anything is sent.
        TransactionOperationRules.validaAprovacaoParcial(Contexto.getContexto().getEntradaApiTefC(), Contexto.getContexto().getSaidaApiTefC(), entradaIntegracao, Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig());

        String retorno = genericExecute(dados);

        // The output is read again after the send, so the product list comes from whatever output
        // the send left in the context.
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        // A null or empty list leaves the previously stored list of available products untouched.
        if (saida != null && saida.getListaProdutosConvenioCombustivel() != null && !saida.getListaProdutosConvenioCombustivel().isEmpty()) {
            Contexto.getContexto().setListProdutosConvenioCombustivelDisponiveis(saida.getListaProdutosConvenioCombustivel());
        }
        return retorno;
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        if (OperationEnum.OP_FUEL_CONTROL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "6G";
        } else if (OperationEnum.OP_RESERVA_FUEL_CONTROL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "6Z";
        }
        throw new IllegalStateException("Código transação não encontrada!");
    }

}
