package com.fensaro.ctfclient.operacoes.entrada;

import java.util.List;

/**
 * Interface de entrada para o Objeto de Lista de Produtos do Vale-Gas.
 * 
 */
public interface IListaProdutosValeGas {

    /**
     * Raw List, so elements are unchecked and reads need a cast.
     */
    List getListProdutosValeGas();

    void setListProdutosValeGas(List listProdutosValeGas);
}
