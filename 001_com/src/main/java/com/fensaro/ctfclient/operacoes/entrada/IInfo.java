package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface para o objeto Info.
 * 
 */
public interface IInfo {

    /**
     * Read/write pair with no format or null rule in the contract.
     */
    String getInfo();

    void setInfo(String info);
}
