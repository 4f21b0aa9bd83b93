package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>IAgencia.class</p>
 */
public interface IAgencia extends IDevices, ICapturaCmc7
{
    /**
     * Recupera codigo da agencia.
     * 
     * @return agencia
     */
    int getAgencia();

    /**
     * Atribui o valor do atributo agencia.
     * 
     * @param agencia adiciona a agencia ao modelo.
     */
    void setAgencia(int agencia);
}
