/*
 * Wraps the fuel-agreement send. Before it, the product list in the API input is trimmed to its
 * last entry; after it, any product list in the API output is copied into the context as the
 * available products. The code is 6N for pre-validation, and for authorization it is 6P or 6O
 * depending on whether the context marks the operation as post-authorized. The send timeout is
 * overridden to 30.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;

import java.util.Collections;
import java.util.List;

public class MicEnvio1FConvenioCombustivel extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {

        ajustaListProdutoConvenioCombustivelOnEntradaApiTefC();

        String retorno = super.genericExecute(dados);

        // Runs after genericExecute so it sees the output the send left in the context; an absent
        // or empty list leaves the context's available products as they were.
        ajustaListProdutoConvenioCombustivelOnContexto();

        return retorno;
    }

    private void ajustaListProdutoConvenioCombustivelOnContexto() {
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

        if (saida != null && saida.getListaProdutosConvenioCombustivel() != null
                && !saida.getListaProdutosConvenioCombustivel().isEmpty()) {
            ContextoCTFClient contexto = Contexto.getContexto();

            contexto.setListProdutosConvenioCombustivelDisponiveis(saida.getListaProdutosConvenioCombustivel());
        }
    }

    private void ajustaListProdutoConvenioCombustivelOnEntradaApiTefC() {
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

        if (entrada.getListProdutoConvenioCombustivel() != null && !entrada.getListProdutoConvenioCombustivel().isEmpty()) {
            List<ProdutoConvenioCombustivel> list = entrada.getListProdutoConvenioCombustivel();
            // Keeps only the last element: for example, a list of three products becomes a
            // one-element immutable list holding the third. Null or empty lists are left
            // untouched.
            entrada.setListProdutoConvenioCombustivel(Collections.singletonList(list.get(list.size() - 1)));
        }
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        if (OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "6N";
        } else if (OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            if (Contexto.getContexto().isConvenioCombustivelPosAutorizado()) {
                return "6P";
            }
            return "6O";
        } else {
            throw new IllegalStateException("Codigo transação não encontrada!");
        }
    }

    @Override
    protected int getTimeout1F() {
        return 30;
    }
}
