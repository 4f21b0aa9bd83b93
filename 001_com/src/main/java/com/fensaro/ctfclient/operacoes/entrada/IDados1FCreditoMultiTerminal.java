/*
 * Extends IDados1F and IMenuDinamico and adds a setter for the selected Produto.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.Produto;

public interface IDados1FCreditoMultiTerminal extends IDados1F, IMenuDinamico{
    /**
     * Stores the chosen Produto, though this contract declares no matching getter.
     */
    void setProdutoDinamico(Produto produtoSelecionado);
}
