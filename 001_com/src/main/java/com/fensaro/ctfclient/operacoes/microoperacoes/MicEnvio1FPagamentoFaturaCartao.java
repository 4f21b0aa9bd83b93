/*
 * Sends a card-invoice consultation, detailed consultation or payment request, choosing FA, 7J or
 * FB from the context's operation type. Unlike the skipping variants, it always sends. Before
 * sending, payment identification 2 fills the info field from the barcode data and sets the
 * barcode entry mode. After sending, the due date is cleared from the shared input.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;

public class MicEnvio1FPagamentoFaturaCartao extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

        // Any other identification value leaves the info field and the entry mode as they are.
        if (entrada.getIdentificacaoPagamento() == 2) {
            entrada.setInfo(CorrespondenteBancario.montaEntrada(entrada.getFormatoCodigoBarrasEnum(), entrada.getCodigoBarras(), Contexto.getContexto().getTipoPagamento()));
            entrada.setModoEntrada(ModoEntrada.CODIGO_DE_BARRAS.getId());
        }

        String retorno = genericExecute(dados);

        // Cleared only after the send has used the input, so the value does not carry into later
        // steps sharing it. This line runs only if genericExecute returns normally.
        entrada.setDataVencimento(null);

        return retorno;
    }

    @Override
    protected String getCodigoTransacao(Process dados1f) {
        if (OperationEnum.OP_CONSULTA_FATURA_CARTAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "FA";
        } else if (OperationEnum.OP_CONSULTA_FATURA_CARTAO_DETALHADA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "7J";
        } else if (OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "FB";
        } else {
            throw new IllegalStateException("Codigo da transação não encotrada");
        }
    }
}
