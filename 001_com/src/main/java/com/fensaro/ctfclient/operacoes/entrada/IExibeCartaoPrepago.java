package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para a operaçao de IExibeCartaoPrepago.
 * 
 
 *
 */
public interface IExibeCartaoPrepago extends ISubProcessCartaoPrePago {

}
