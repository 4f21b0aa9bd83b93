package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.operacoes.model.OperadoraValeGas;

/**
 * Interface de entrada para o item OperadoraValeGas.
 * 
 */
public interface IOperadoraValeGas {

    /**
     * Carries the whole OperadoraValeGas model object, not just a code.
     */
    OperadoraValeGas getOperadoraValeGas();

    void setOperadoraValeGas(OperadoraValeGas operadoraValeGas);
}
